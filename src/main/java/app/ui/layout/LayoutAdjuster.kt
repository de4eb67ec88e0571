/*
 * Adjusts a fragment's layout once, on the first pre-draw, using measured heights. It unregisters
 * itself from the scroll view's observer first. If the scroll view measured zero, it attaches
 * imageView21 below textView6 and pushes bottom_text a screen height down. Otherwise it shrinks a
 * few views when the parent container is short, then positions imageView21 and bottom_text from
 * the scroll view's height.
 */
package app.ui.layout

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R

/**
 * Must be registered on scrollview_parent's ViewTreeObserver, because that is the observer it
 * removes itself from.
 */
open class LayoutAdjuster(val fragment: Fragment) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        fragment.requireView().findViewById<ScrollView>(R.id.scrollview_parent)?.let {
            // Removed first because the layout changes below cause another layout and pre-draw,
            // which would otherwise run this again.
            it.viewTreeObserver?.removeOnPreDrawListener(this)
        }
        // The scroll view has not been measured: pin imageView21 below textView6 and push bottom_text off screen
        if (fragment.requireView().findViewById<ScrollView>(R.id.scrollview_parent).measuredHeight == 0) {
            // The clone copies the parent's current constraints. The new top link uses a 12
            // scaled-pixel margin, which is 36 px at scaledDensity 3.
            val constraintSet = ConstraintSet()
            constraintSet.clone(fragment.requireView().findViewById<ConstraintLayout>(R.id.constraintLayout_parent))
            constraintSet.connect(
                fragment.requireView().findViewById<ConstraintLayout>(R.id.imageView21).id,
                ConstraintSet.TOP,
                fragment.requireView().findViewById<ConstraintLayout>(R.id.textView6).id,
                ConstraintSet.BOTTOM,
                (12 * fragment.resources.displayMetrics.scaledDensity).toInt()
            )
            constraintSet.applyTo(fragment.requireView().findViewById(R.id.constraintLayout_parent))
            fragment.requireView().findViewById<ConstraintLayout>(R.id.constraintLayout_parent)
                .setConstraintSet(null)

            fragment.requireView().findViewById<TextView>(R.id.bottom_text).also {
                val param =
                    fragment.requireView().findViewById<TextView>(R.id.bottom_text).layoutParams as ConstraintLayout.LayoutParams
                // The margin is a full screen height, for example 2340 px, so the text is placed
                // well out of sight.
                param.topMargin = fragment.resources.displayMetrics.heightPixels
                it.layoutParams = param
            }
        } else {

            // Compact sizes for short containers
            if (fragment.requireView().findViewById<ConstraintLayout>(R.id.parent_container).measuredHeight <= 1925) {
                fragment.requireView().findViewById<ImageView>(R.id.temp2)?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // The ratio is given as a decimal string, which ConstraintLayout reads as
                        // a width-to-height ratio.
                        dimensionRatio = 1.1764705882352942.toString()
                    }
                }
                fragment.requireView().findViewById<ImageView>(R.id.imageView19)?.let {
                    val param =
                        it.layoutParams as ConstraintLayout.LayoutParams
                    param.topMargin =
                        (8 * fragment.resources.displayMetrics.scaledDensity).toInt()
                    it.layoutParams = param
                }
                fragment.requireView().findViewById<ImageView>(R.id.temp1)?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        height =
                            (96 * fragment.resources.displayMetrics.scaledDensity).toInt()
                    }
                }
            }
            fragment.requireView().findViewById<ConstraintLayout>(R.id.imageView21).also { view ->
                view.layoutParams =
                    (fragment.requireView().findViewById<ConstraintLayout>(R.id.imageView21).layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The margin equals the scroll height minus 65 scaled pixels minus the
                        // view's own height. For a 2000 px scroll view, scaledDensity 3 and a 300
                        // px view, that is 2000 − 195 − 300 = 1505.
                        topMargin =
                            (fragment.requireView().findViewById<ScrollView>(R.id.scrollview_parent).measuredHeight - (65 * fragment.resources.displayMetrics.scaledDensity) - fragment.requireView()
                                .findViewById<ConstraintLayout>(R.id.imageView21).measuredHeight).toInt()
                    }
            }

            fragment.requireView().findViewById<TextView>(R.id.bottom_text).also {
                val param =
                    fragment.requireView().findViewById<TextView>(R.id.bottom_text).layoutParams as ConstraintLayout.LayoutParams
                // Unlike imageView21, this adds textView12's height. With the same numbers and a
                // 100 px textView12, the margin is 2000 − 195 + 100 = 1905.
                param.topMargin =
                    (fragment.requireView().findViewById<ScrollView>(R.id.scrollview_parent).measuredHeight - (65 * fragment.resources.displayMetrics.scaledDensity) + fragment.requireView()
                        .findViewById<TextView>(R.id.textView12).measuredHeight).toInt()
                it.layoutParams = param
            }
        }

        // Returning true lets this frame draw; the new layout params request a fresh layout pass.
        return true
    }
}
