/*
 * Small helpers: wrapping urls into an EImage list, and toggling an EditText between masked and
 * plain text.
 */
package com.frame.baselibrary.util

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.frame.baselibrary.entity.EImage

object Utils {
    @JvmStatic
    fun getImageList(vararg urls: String): ArrayList<EImage> {
        val list = ArrayList<EImage>()
        // The list keeps the order of the arguments; no urls gives an empty list.
        for (url in urls) {
            list.add(EImage(netUrl = url))
        }
        return list
    }

    /**
     * Shows a hidden password or hides a shown one, keeping the cursor at the end; true when shown.
     */
    @JvmStatic
    fun lookEditPassWord(editText: EditText): Boolean {
        // show is true when the text is masked now, so after the swap it tells whether the text
        // became visible.
        val show = editText.transformationMethod is PasswordTransformationMethod
        editText.transformationMethod = if (show) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor after the last character once the transformation has changed.
        editText.setSelection(editText.text.length)
        return show
    }
}
