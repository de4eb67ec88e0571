package app.banner

import android.animation.ValueAnimator
import android.widget.ImageView

/**
 * Negative scroll moves the content right and down. With value 20 and scaleFactor 0.5: scrollX
 * -20, scrollY -10.
 */
class ImageScrollListener( val scaleFactor: Float, private val imageView: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        //做位移
        imageView.scrollX = -(animation.animatedValue as Float).toInt()
        // animatedValue must be a Float (ofFloat), or the cast throws.
        imageView.scrollY = -((animation.animatedValue as Float)*scaleFactor).toInt()


    }
}
