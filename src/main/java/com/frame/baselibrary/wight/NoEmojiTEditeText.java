/*
 * A text field that rejects any typed or pasted chunk containing emoji-like characters, using a
 * single input filter installed by every constructor.
 */
package com.frame.baselibrary.wight;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoEmojiTEditeText extends EditText {
    public NoEmojiTEditeText(Context context) {
        super(context);
        init();
    }

    public NoEmojiTEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoEmojiTEditeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new EmojiExcludeFilter()});
    }

    private class EmojiExcludeFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
            // A surrogate half or an other-symbol character rejects the whole inserted range.
            // Supplementary characters such as most emoji arrive as surrogate pairs. Returning an
            // empty string drops the range, while null keeps the input unchanged.
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    return "";
                }

                if(type == Character.OTHER_SYMBOL){
                    return "";
                }
            }
            return null;
        }
    }
}
