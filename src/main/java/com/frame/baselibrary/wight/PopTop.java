/*
 * Builds and shows a focusable popup below an anchor view, offering edit and delete. The Builder
 * collects the context, anchor and click callback. show inflates the layout and wires each option
 * to dismiss the popup and then call the matching callback. It returns the window it has shown.
 */
package com.frame.baselibrary.wight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.frame.baselibrary.R;

/**
 * A popup below its anchor offering "编辑" and "删除".
 */
public class PopTop {

    public interface PopTopOnClick {
        void EditOnclick();

        void DelOnclick();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private PopTopOnClick popTopOnClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setPopTopOnClick(PopTopOnClick popTopOnClick) {
            this.popTopOnClick = popTopOnClick;
            return this;
        }

        /**
         * Call setView and setPopTopOnClick first: showAsDropDown needs the anchor, and the click
         * handlers call the callback without a null check.
         */
        public PopupWindow show() {
            View view = LayoutInflater.from(context).inflate(R.layout.base_pop_top, null);
            // Passing true makes the popup focusable, so it takes key input such as back.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.findViewById(R.id.tv_pop_edit).setOnClickListener(v -> {
                // Dismisses first, so the popup is already closed when the callback runs.
                popupWindow.dismiss();
                popTopOnClick.EditOnclick();
            });
            view.findViewById(R.id.tv_pop_del).setOnClickListener(v -> {
                popupWindow.dismiss();
                popTopOnClick.DelOnclick();
            });
            popupWindow.showAsDropDown(anchor);
            return popupWindow;
        }
    }
}
