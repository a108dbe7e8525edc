/*
 * Supplies a string list adapter that inflates four_adapter_item rows; convert writes nothing into
 * the row views, so each row shows the layout's own content.
 */
package com.renvatia.book.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvatia.book.R

class FourAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.four_adapter_item) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
