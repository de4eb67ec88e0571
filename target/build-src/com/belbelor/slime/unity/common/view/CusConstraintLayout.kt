package com.belbelor.slime.unity.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class CusConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs){
    /**
     * When false, every touch is swallowed here and no child sees it; the layout still reports it
     * as handled.
     */
    var touchEnable = true

    // While touch is disabled, touch events are consumed without reaching the children
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if(touchEnable) super.dispatchTouchEvent(ev) else true
    }
}
