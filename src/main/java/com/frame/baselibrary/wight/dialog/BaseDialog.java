/*
 * Base DialogFragment that sizes and places its dialog window from a DialogType, while subclasses
 * supply the layout, the tag and a bindView step. onCreate applies the style. onCreateView
 * inflates the layout once, keeps it in mRootView and stores the dialog's window. onViewCreated
 * then runs build with getDialogType() before calling bindView. The show overloads add the
 * fragment in a transaction unless it is already showing or added, and dismiss checks the same
 * state before removing it.
 */
package com.frame.baselibrary.wight.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.frame.baselibrary.R;
import com.frame.baselibrary.util.ResUtil;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Inflated only on the first onCreateView and returned again on later calls, so the same view
     * objects are handed back each time the view is recreated.
     */
    private View mRootView;
    /**
     * Set on each onCreateView to the current dialog's window, so it stays null until the first.
     * Calls to setAnimations() made before that do nothing.
     */
    Window window;

    public enum DialogType {
        mid, bottom, top, full
    }

    protected abstract int getDialogLayout();

    protected abstract void bindView(View contentView, Bundle savedInstanceState);

    protected abstract String getDialogTag();

    protected int getDialogStyle() {
        return R.style.CommDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the theme to take effect;
        // subclasses change the theme by overriding getDialogStyle().
        setStyle(STYLE_NORMAL, getDialogStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getDialogLayout(), container);
        } else {
            // A reused view may still be attached to the previous dialog; it is detached first
            // because a View can have only one parent, and adding it again would throw.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Refreshed on every call so that build and setAnimations act on the current dialog's
        // window, not on one from an earlier creation.
        window = getDialog().getWindow();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabling outside-touch cancel here is temporary: the fragment lifecycle calls
        // onViewStateRestored after onViewCreated, and that method sets the flag again from
        // isCancelableOnTouchOutside().
        build(getDialogType());
        getDialog().setCanceledOnTouchOutside(false);
        bindView(view, savedInstanceState);
    }

    /**
     * Converts both values from dp to pixels and pads dpW left and right and dpH top and bottom,
     * with full width and content height; for example, reAdjustView(30, 0) gives the same layout
     * as the mid type.
     */
    protected void reAdjustView(int dpW, int dpH) {
        Window window = getDialog().getWindow();
        if (window != null) {
            int paddingW = ResUtil.dp2px(dpW);
            int paddingH = ResUtil.dp2px(dpH);
            window.getDecorView().setPadding(paddingW, paddingH, paddingW, paddingH);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    protected BaseDialog build(DialogType dialogType) {
        // DialogType.top matches no case, so the window keeps the size and position its style
        // gives it.
        switch (dialogType) {
            case mid:
                initMiddleDialog();
                break;
            case bottom:
                initBottomDialog();
                break;
            case full:
                initFullDialog();
                break;
        }
        return this;
    }

    /**
     * 居中
     */
    private void initMiddleDialog() {
        // Width MATCH_PARENT with 30dp padding on each side makes the content the window width
        // less 60dp.
        if (window != null) {
            //设置dialog左右的padding
            window.getDecorView().setPadding(ResUtil.dp2px(30.0F), 0, ResUtil.dp2px(30.0F), 0);
            //实际宽高
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 全屏
     */
    private void initFullDialog() {
        if (window != null) {
            //去掉dialog的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            //实际宽高
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    protected DialogType getDialogType() {
        return DialogType.mid;
    }



    /**
     * 底部
     */
    protected void initBottomDialog() {
        if (window != null) {

            //去掉dialog的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            //实际宽高
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //靠底部显示
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }


    public void setAnimations(int style) {
        if (window != null) {
            window.setWindowAnimations(style);
        }
    }

    /**
     * Showing, or added by an earlier show whose add has not made the dialog yet. The show
     * methods then return early, so the same fragment is not added a second time.
     */
    private boolean isShowingOrAdded() {
        return getDialog() != null ? getDialog().isShowing() : getFragmentManager() != null;
    }

    public void show(FragmentActivity fragmentActivity) {
        if (isShowingOrAdded()) {
            return;
        }
        show(fragmentActivity.getSupportFragmentManager());
    }

    public void show(Fragment fragment) {
        if (isShowingOrAdded()) {
            return;
        }
        show(fragment.getFragmentManager());
    }

    /**
     * Unlike the other two overloads, this performs no showing check of its own.
     * commitAllowingStateLoss lets the add go through even after the host has saved its state.
     */
    public void show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, getDialogTag());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs on each state restore. By default a touch outside the dialog does cancel it, unless
        // a subclass overrides isCancelableOnTouchOutside().
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        getDialog().setCancelable(isCancelable());
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void dismiss() {
        // Does nothing unless showing or about to show. Dismissing with state loss allowed avoids
        // an exception after state is saved.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismissAllowingStateLoss();
        } else if (getDialog() == null && getFragmentManager() != null) {
            // The add from show() has not made the dialog yet: the removal is queued behind it.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
