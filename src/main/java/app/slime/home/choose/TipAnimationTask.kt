/*
 * Plays a hint on a choose list: the controller's empty view slides by a computed distance and
 * back, and an item's select image blinks. run builds an AnimatorSet of two TRANSLATION_Y
 * animators and stores it as the controller's enterAnimator. ListAnimatorListener is given a
 * callback that builds the blinking alpha animator, which is stored as exitAnimator. The
 * controller's position, backed by currentPosition, keeps the empty view's first bottom margin
 * across runs.
 */
package app.slime.home.choose

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R

class TipAnimationTask(
    private val recyclerView: RecyclerView,
    private val hintView: View, private val titleView: View,
    layout: com.belbelor.slime.unity.common.view.CusConstraintLayout,
    private val holder: ChooseListController
) : Runnable {
    override fun run() {
        // A local wins over members of the implicit receiver, so inside holder.run this name means
        // the task's RecyclerView and not the controller's recyclerView.
        val recyclerView = recyclerView
        holder.run {
            // Looks for the item at layout position 1 and its imageView_select; if the list, the
            // item or the view is absent, nothing starts.
            fun addItemExitAnimator() {//select
                holder.recyclerView?.let { list ->
                    list.recyclerView.findViewHolderForLayoutPosition(1)
                        ?.run {
                            itemView.findViewById<View>(R.id.imageView_select)
                                ?.run {
                                    val emptyAction = EmptyClickAction(list,1)
                                    isVisible = true
                                    exitAnimator = ObjectAnimator.ofFloat(this, View.ALPHA.name,0f,1f)
                                        .apply {
                                            duration = 500
                                            repeatMode = ValueAnimator.REVERSE
                                            // With REVERSE and 4 repeats the animation plays five
                                            // passes of 500 ms, 2500 ms in all, going from 0 to 1,
                                            // back, and so on, so the image ends fully opaque.
                                            repeatCount = 4
                                            addListener(ItemAnimatorListener(list,emptyAction,this@run))
                                        }
                                        .apply { start() }
                                }
                        }
                }
            }
            emptyView?.let { view ->
                ((view.layoutParams as ConstraintLayout.LayoutParams)).run {
                    // Zero means nothing is stored yet, so the first bottom margin seen is kept
                    // and later runs reuse it; a margin of zero is simply read again on each run.
                    if (holder.position == 0)holder.position = bottomMargin//伸缩

                    // Setting the same params object again makes the view request a new layout.
                    view.layoutParams = this
                }
                // For example, list height 1000 px, position 40, view height 100 px and
                // scaledDensity 2 give -1000+40+100+130 = -730, so the view moves 730 px up.
                val downAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.name,
                    0f, -recyclerView.height+holder.position+view.measuredHeight+65*view.resources.displayMetrics.scaledDensity).apply {
                        duration = 700
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                // Runs downAnimator's values backwards, 300 ms after it, so the view returns to 0.
                val upAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.name,
                    -recyclerView.height+holder.position+view.measuredHeight+65*view.resources.displayMetrics.scaledDensity, 0f).apply {
                        duration = 700
                        startDelay = 300
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                enterAnimator = AnimatorSet().apply {
                    // before makes upAnimator start when downAnimator ends, and its 300 ms delay
                    // then applies, so the whole set lasts 700 + 300 + 700 = 1700 ms.
                    play(downAnimator).before(upAnimator)
                    addListener(ListAnimatorListener(downAnimator,upAnimator,holder,recyclerView){ addItemExitAnimator() })
                }
                    .apply { start() }
            }
        }
    }
}

/** The controller's currentPosition, which this task uses to keep the empty view's first bottom margin. */
private var ChooseListController.position: Int
    get() = currentPosition
    set(value) {
        currentPosition = value
    }
