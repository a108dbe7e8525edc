/*
 * Turns this text view into a countdown. startInterval drives a once-per-second RxJava stream down
 * to zero, and each value reaches accept on the main thread. While counting, the view is disabled
 * and shows runningText formatted with the seconds left. At zero it is re-enabled, shows startText
 * and tells the listener.
 */
package com.frame.baselibrary.wight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxTimeCountView extends TextView implements Consumer<Long> {

    private Disposable mDisposable;
    private String startText, runningText;
    private int startTextColor = Color.parseColor("#709CFA");
    private int runningTextColor = Color.parseColor("#666666");

    private OnTimeListenter listenter;

    public RxTimeCountView(Context context) {
        super(context);
    }

    public RxTimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RxTimeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public RxTimeCountView setTextContent(String startText, String runningText) {
        this.startText = startText;
        this.runningText = runningText;
        return this;
    }

    public RxTimeCountView setColortContent(int startTextColor, int runningTextColor) {
        this.startTextColor = startTextColor;
        this.runningTextColor = runningTextColor;
        return this;
    }


    public void startInterval(final long second) {
        // A non-positive count is ignored, and any countdown already running keeps going.
        if (second <= 0) {
            return;
        }

        // Disposing the earlier subscription stops two countdowns from writing to the text at
        // once.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // interval emits 0, 1, 2, ... starting one second after subscribing, the map turns each
        // into second - time, and take(second + 1) stops after zero. For second = 3 the view shows
        // 3, 2, 1 a second apart, then resets at the fourth second.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .map((time) -> second - time)
                .take(second + 1)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window, and onComplete is not called in that
        // case.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public RxTimeCountView setListenter(OnTimeListenter listenter) {
        this.listenter = listenter;
        return this;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        if (aLong <= 0) {
            setEnabled(true);
            setText(startText);
            setTextColor(startTextColor);
            if (listenter != null) {
                listenter.onComplete();
            }
        } else {
            setEnabled(false);
            // runningText is a format pattern that receives the remaining count as a Long, so
            // setTextContent must be called before starting.
            setText(String.format(runningText, aLong));
            setTextColor(runningTextColor);
            if (listenter != null) {
                listenter.onRun(aLong);
            }
        }
    }


    public interface OnTimeListenter {
        void onComplete();

        void onRun(long time);
    }
}
