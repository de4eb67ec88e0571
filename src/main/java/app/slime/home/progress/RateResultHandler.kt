/*
 * Handles the result of a rate prompt for a store page fragment. It acts only while the store
 * list's adapter still shows a header. On success it shows a toast, removes the header, applies
 * and clears any pending selection key, resets every material's type, refreshes the main activity
 * and logs RATE_SUCCESS to Firebase Analytics. On failure it shows a toast and discards the
 * pending key.
 */
package app.slime.home.progress

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ActivityHelper
import app.guide.ui.UnlockManager.INSTANCE as UnlockManager
import app.toast.RateFailToast
import app.toast.RateSuccessToast
import app.ui.rate.RateCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belbelor.slime.unity.common.store.StorePageFragment
import com.belbelor.slime.unity.common.store.setSelectedKey
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R

class RateResultHandler(val  fragment: StorePageFragment) : RateCallback {
    override fun onRated(success: Boolean) {
        // requireView throws if the fragment has no view, and the rv adapter must be a
        // MaterialAdapter or the cast fails.
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rv).adapter as StorePageFragment.MaterialAdapter
        // Once headers are removed on success, later callbacks fall through here and do nothing.
        if (adapter.headerLayoutCount > 0) {
            if (success) {
                RateSuccessToast(fragment.context!!).show(Toast.LENGTH_LONG)
                adapter.removeAllHeaderView()
                // The pending key is applied once and then cleared, so it cannot be applied again.
                if (ActivityHelper.getPendingKey().isNotEmpty()) {
                    adapter.setSelectedKey(ActivityHelper.getPendingKey())
                    ActivityHelper.setPendingKey("")
                }
                // Every material gets type 0 before the refresh, so the main activity reads the
                // updated values.
                UnlockManager.getAllMaterials().forEach {
                    it.type = 0
                }
                UnlockManager.refreshMainActivity()
                Firebase.analytics.logEvent("RATE_SUCCESS", null)
            } else {
                RateFailToast(fragment.context!!).show(Toast.LENGTH_LONG)
                if (ActivityHelper.getPendingKey().isNotEmpty()) {
                    ActivityHelper.setPendingKey("")
                }
            }
        }
    }
}
