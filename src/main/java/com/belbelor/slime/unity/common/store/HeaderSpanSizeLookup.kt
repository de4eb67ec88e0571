/*
 * Makes a header, when the adapter has one, fill a whole three-span grid row, while every other
 * position takes one span.
 */
package com.belbelor.slime.unity.common.store

import androidx.recyclerview.widget.GridLayoutManager

class HeaderSpanSizeLookup(private val adapter: StorePageFragment.MaterialAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 0 && adapter.headerLayoutCount > 0) {
        3 //占整行
    } else {
        1 //实际内容一般显示一个
    }

}
