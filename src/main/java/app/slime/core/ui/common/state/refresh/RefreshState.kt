/*
 * A process-wide flag, volatile so that a read on any thread sees the latest request. Requests are
 * not counted: several made before a clear act as one.
 */
package app.slime.core.ui.common.state.refresh

/**
 * Whether the store's pages must redraw their rows when they resume: StoreActivity asks for it
 * when a VIP page (222) or an unlock (111) returns, and clears it when the store closes. Every
 * page that resumes while it is set redraws, so pages that were not in front catch up too.
 */
object RefreshState {
    @Volatile
    private var pending = false

    @JvmStatic
    fun requestRefresh() {
        pending = true
    }

    @JvmStatic
    fun needsRefresh(): Boolean = pending

    @JvmStatic
    fun clear() {
        pending = false
    }
}
