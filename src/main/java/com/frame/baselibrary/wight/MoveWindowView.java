/*
 * Lets the user drag an image pinned by layout to the bottom-right of this linear layout. On press
 * the touch listener records the layout's size and the finger's screen position. Each move shifts
 * the image by the change and clamps it inside margins. A release after a drag is swallowed, so it
 * does not count as a click.
 */
package com.frame.baselibrary.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.frame.baselibrary.R;
import com.frame.baselibrary.util.ResUtil;

public class MoveWindowView extends LinearLayout {
    private ImageView mAutoBackView;

    public MoveWindowView(Context context) {
        this(context, null);
    }

    public MoveWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAutoBackView = new ImageView(context);
        mAutoBackView.setImageResource(R.mipmap.jd_people_0);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMargins(ResUtil.dp2px(15), 0, ResUtil.dp2px(15), ResUtil.dp2px(50));
        mAutoBackView.setLayoutParams(params);
        addView(mAutoBackView);

        mAutoBackView.setOnClickListener(view -> {

        });
        mAutoBackView.setOnTouchListener(new FloatingOnTouchListener());
    }

    private class FloatingOnTouchListener implements OnTouchListener {
        private int x;
        private int y;

        /**
         * Size of the enclosing layout, not of the dragged image, captured on each press and used
         * as the drag bounds.
         */
        private int width;
        private int height;
        private int dp15 = ResUtil.dp2px(15);
        private int dp45 = ResUtil.dp2px(45);
        boolean move = false;


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    width = getWidth();
                    height = getHeight();
                    // Raw coordinates are in screen space, so they stay steady while the view
                    // under the finger moves; view-relative ones would shift with every setX/setY.
                    x = (int) motionEvent.getRawX();
                    y = (int) motionEvent.getRawY();
                    move = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    move = true;
                    int nowX = (int) motionEvent.getRawX();
                    int nowY = (int) motionEvent.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;


                    float newX = view.getX() + movedX;
                    float newY = view.getY() + movedY;

                    // keep the view inside the parent, leaving a margin on each side
                    if (newX - dp15 <= 0) {
                        newX = dp15;
                    }


                    // The right and bottom clamps run after the left and top ones, so they win
                    // when the layout is too small for the view plus both margins. With dp15 = 45
                    // px, width 1080 and view width 150, newX is capped at 1080 - 45 - 150 = 885.
                    if (newX + dp15 + view.getWidth() >= width) {
                        newX = width - dp15 - view.getWidth();
                    }


                    if (newY - dp45 <= 0) {
                        newY = dp45;
                    }


                    if (newY + dp45 + view.getHeight() >= height) {
                        newY = height - dp45 - view.getHeight();
                    }


                    view.setX(newX);
                    view.setY(newY);


                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Returning true after a drag consumes the release, so the view's own touch
                    // handling never sees it and the click listener does not fire.
                    if (move) {
                        return true;
                    }
                    break;
                }

            }
            // Returning false on press lets the view's own touch handling run too, which keeps tap
            // detection working.
            return false;
        }
    }
}
