@file:JvmName("ViewClickHandler")

package unnamed

import android.view.View
import app.api.setDebouncedClickAction

/**
 * The app's debounced click helper (app.api.setDebouncedClickAction) in the compiled form the edit
 * panel's Java code calls: bit 1 of [mask] stands for the default duration.
 */
fun setOnClick(view: View, duration: Long, action: (View) -> Unit, mask: Int) =
    setDebouncedClickAction(view, duration, action, mask)
