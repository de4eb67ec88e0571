// Stand-in for PageIndicatorView (com.rd, romandanylyk), which is not served: a row of dots for a ViewPager's pages, the selected one filled.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.rd.animation.type.AnimationType

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    /**
     * The dot radius is fixed at 4 dp here; the library defaults to 6 dp and lets it be set.
     */
    private val radius = 4f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The number of pages of the attached ViewPager's adapter. */
    var count = 0
        private set

    /** The selected page. */
    var selection = 0
        private set

    private var animationType = AnimationType.NONE

    /** Kept for the caller; every type draws the same dots. */
    fun setAnimationType(type: AnimationType) {
        animationType = type
    }

    /** Follows [pager]'s pages and selection, also when its adapter is set later. */
    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager ?: return
        pager.addOnPageChangeListener(this)
        pager.addOnAdapterChangeListener { p, _, _ -> if (p == viewPager) update() }
        update()
    }

    private fun update() {
        count = viewPager?.adapter?.count ?: 0
        selection = viewPager?.currentItem ?: 0
        requestLayout()
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        selection = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = (radius * 2).toInt()
        // The gap between dots is one diameter here; the library's default gap is 8 dp.
        val w = paddingLeft + paddingRight + if (count > 0) count * d + (count - 1) * d else 0
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(d + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selection) Color.WHITE else Color.argb(110, 255, 255, 255)
            canvas.drawCircle(paddingLeft + radius + i * radius * 4, y, radius, paint)
        }
    }
}
