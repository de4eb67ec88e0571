package com.belbelor.slime.unity.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DownloadProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var progress: Int = 0
        set(p1) {
            // Reaching 100 or more hides the view; the value is still stored and a redraw is
            // requested.
            if (p1 >= 100) {
                this.visibility = View.GONE
            }
            field = p1
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = 0x66000000
        canvas.drawRoundRect(
            0F, 0F, width.toFloat(), height.toFloat(),
            height / 2F, height / 2F, paint
        )
        paint.color = 0xFFFFFFFF.toInt()
        // Example: width 200, height 20 and scaledDensity 2 give padding 4; progress 50 ends the
        // bar at 4 + 192 × 0.5 = 100.
        val padding = 2 * resources.displayMetrics.scaledDensity
        canvas.drawRoundRect(
            padding,
            padding,
            padding + ((width.toFloat() - 2 * padding) * (progress.toFloat() / 100F)),
            height - padding,
            (height - 2 * padding) / 2F,
            (height - 2 * padding)/ 2F,
            paint
        )
    }

}

/**
 * Sets [DownloadProgressView.progress] in the call form its Java name has, setProgress(p), as the
 * store's download rows call it.
 */
fun DownloadProgressView.setProgress(p: Int) {
    progress = p
}
