/*
 * Pull-to-refresh header for SwipeToLoadLayout built from an inflated layout. It runs a frame
 * animation on one image and a twinkling tween on a second image, ivSpeed, only while refreshing.
 * onRefresh shows ivSpeed and starts both animations. onPrepare and onComplete stop both and hide
 * ivSpeed, so each pull begins from a still, hidden state. onMove is empty, so the pull distance
 * does not change the view.
 */
package com.frame.baselibrary.wight.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.frame.baselibrary.R;
import com.frame.baselibrary.util.ResUtil;

public class RefreshJdHeaderView extends RelativeLayout implements SwipeTrigger, SwipeRefreshTrigger {

    private AnimationDrawable mAnimDrawable;
    /**
     * Twinkle动画
     */
    private Animation mTwinkleAnim;

    /**
     * 光环
     */
    private ImageView ivSpeed;

    public RefreshJdHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshJdHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshJdHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        this.setPadding(0, ResUtil.dp2px(8.0F), 0, ResUtil.dp2px(8.0F));
        // With this as the root, the layout is attached here and the call returns this, so the
        // lookups below search the whole header.
        View view = View.inflate(context, R.layout.layout_refresh_header, this);

        ImageView refreshImage = view.findViewById(R.id.ivRefresh);
        ivSpeed = view.findViewById(R.id.ivSpeed);
        // The frame animation is the ivRefresh image's background, which must be an animation list
        // for this cast to succeed.
        mAnimDrawable = (AnimationDrawable) refreshImage.getBackground();
        // 加载动画
        mTwinkleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.twinkle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onRefresh() {
        /**
         * 开启京东动画
         */
        ivSpeed.setVisibility(VISIBLE);
        ivSpeed.startAnimation(mTwinkleAnim);
        // The frame animation is started only when it is not already running, while the tween on
        // ivSpeed is begun anew on every call.
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }

    }

    @Override
    public void onPrepare() {
        // Resetting here as well as in onComplete ensures the header is still and ivSpeed hidden
        // whenever a new pull begins.
        mAnimDrawable.stop();
        ivSpeed.clearAnimation();
        ivSpeed.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        /**
         * 清除动画
         */
        mAnimDrawable.stop();
        ivSpeed.clearAnimation();
        ivSpeed.setVisibility(GONE);

    }

    @Override
    public void onReset() {

    }
}
