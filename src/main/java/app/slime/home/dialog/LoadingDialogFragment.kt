/*
 * Shows a centered, fixed-size loading dialog that plays a frame animation until the fragment is
 * destroyed. newInstance creates the fragment, sets whether it can be cancelled, shows it on the
 * activity's support fragment manager and returns it so the caller can dismiss it later. When the
 * dialog is built, onCreateView inflates the layout and styles the dialog window. onViewCreated
 * then takes the image's AnimationDrawable and starts it. The animation field links onViewCreated,
 * which starts it, to onDestroy, which stops it.
 */
package app.slime.home.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R

class LoadingDialogFragment : DialogFragment() {
    /**
     * Set in onViewCreated from the image's drawable and kept so onDestroy stops that same
     * animation instance.
     */
    private var loadingAnimation: AnimationDrawable? = null
    private val argKey1 = "param1"
    private val argKey2 = "param2"

    companion object {
        /**
         * Cancelability is set before show so the dialog built later picks it up. show commits
         * asynchronously under the tag "show", so the returned fragment may not have a view yet.
         */
        fun newInstance(activity: AppCompatActivity, isCancelable: Boolean = true): LoadingDialogFragment {
            val dialog = LoadingDialogFragment()
            dialog.isCancelable = isCancelable
            dialog.show(activity.supportFragmentManager, "show")
            return dialog
        }

        /**
         * newInstance in the form its compiled callers take (HomeActions): bit 2 of [mask] stands
         * for the default isCancelable, as Kotlin's own default-argument bridge reads it.
         */
        fun `newInstance$default`(companion: Companion, activity: AppCompatActivity, isCancelable: Boolean, mask: Int): LoadingDialogFragment =
            if (mask and 2 != 0) companion.newInstance(activity) else companion.newInstance(activity, isCancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(argKey1)
            it.getString(argKey2)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_loading, container, false)
        val dialog = dialog
        dialog?.apply {
            // Requested here because the window rejects feature requests once content is set, and
            // DialogFragment attaches the returned view as content only after onCreateView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Replaces the default window frame, and the zero decor padding below lets the layout
            // fill that background.
            window?.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_loading_bg, null))
            window?.decorView?.setPadding(0, 0, 0, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window?.elevation = 4f
            }
            val params: WindowManager.LayoutParams? = window?.attributes
            params?.apply {
                gravity = Gravity.CENTER
                alpha = 1.0f
                // The size is in scaled pixels: with scaledDensity 2.0 the window is 340 by 280
                // px.
                width = (170 * resources.displayMetrics.scaledDensity).toInt()
                height = (140 * resources.displayMetrics.scaledDensity).toInt()
            }
            // The attributes are written back so the window applies the changed gravity and size.
            window?.setAttributes(params)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAnimation!!.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The iv_loading drawable must be an AnimationDrawable, or this cast throws.
        loadingAnimation = view.findViewById<ImageView>(R.id.iv_loading).drawable as AnimationDrawable
        loadingAnimation!!.start()
    }

}
