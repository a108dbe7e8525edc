/*
 * Pull-to-refresh header for SwipeToLoadLayout, drawn as an ImageView that grows with the pull
 * distance and plays its frame animation while refreshing. onPrepare shrinks it to 30%, onMove
 * scales it up, onRefresh starts the animation at full size and onComplete stops it.
 */
package com.frame.baselibrary.wight.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.frame.baselibrary.R;

/**
 * 描述：    刷新头
 **/
public class RefreshHeaderView extends ImageView implements SwipeTrigger, SwipeRefreshTrigger {

    private AnimationDrawable anim;

    public RefreshHeaderView(Context context) {
        super(context);
        init();
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#eff0f3"));
        // This drawable must be an animation list, because onRefresh casts getDrawable() to
        // AnimationDrawable.
        setImageResource(R.drawable.animation_list_refresh_jd);
    }

    @Override
    public void onRefresh() {
        if (anim == null) {
            anim = (AnimationDrawable) getDrawable();
        }
        anim.start();
        setScaleY(1);
        setScaleX(1);
    }

    @Override
    public void onPrepare() {
        setScaleY(0.3f);
        setScaleX(0.3f);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        float cX = y * 1.0f;
        // Takes the pull as a fraction of 44dp, capped at 1, and maps it to a scale from 0.3 to
        // 1.0. At density 2, dip2px(44) is 88, so y = 44 gives 0.5 and a scale of 0.65, and y of
        // 88 or more gives 1.0.
        float divider = cX / dip2px(44) > 1 ? 1 : cX / dip2px(44);
        float result = (float) (divider * 0.7 + 0.3f);
        setScaleY(result);
        setScaleX(result);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // anim is first set in onRefresh, so this expects a refresh to have started earlier.
        anim.stop();
    }

    @Override
    public void onReset() {

    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of down.
        return (int) (dpValue * scale + 0.5f);
    }

}
