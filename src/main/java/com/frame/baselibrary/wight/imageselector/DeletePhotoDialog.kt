/*
 * Bottom dialog that asks whether to delete a photo; the caller gives the delete action through
 * instance() or by setting onClickDeleteListener. Both buttons share one onClick, which tells them
 * apart by view id.
 */
package com.frame.baselibrary.wight.imageselector

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.frame.baselibrary.R
import com.frame.baselibrary.wight.dialog.BaseDialog
import kotlin.jvm.JvmStatic

/**
 * description ：删除照片弹框
 */
class DeletePhotoDialog : BaseDialog(), View.OnClickListener {
    /**
     * The empty default makes delete just close the dialog when no action is set.
     */
    var onClickDeleteListener: () -> Unit = {}// 点击删除的

    override fun getDialogLayout(): Int {
        return R.layout.base_delete_photo_dialog
    }

    override fun getDialogType(): DialogType {
        return DialogType.bottom
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_delete -> {
                // The action runs before dismiss, while the dialog is still shown.
                onClickDeleteListener.invoke()
                dismiss()
            }
            R.id.tv_cancel -> dismiss()
        }
    }

    override fun getDialogTag(): String {
        return "MenuDialog"
    }

    companion object {
        @JvmStatic
        fun instance(function: () -> Unit): DeletePhotoDialog {
            return DeletePhotoDialog().apply { onClickDeleteListener = function }
        }
    }
}
