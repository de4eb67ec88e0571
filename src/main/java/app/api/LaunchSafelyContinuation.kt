package app.api

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches the block and passes any error it throws to the handler instead of propagating it. */
fun CoroutineScope.launchSafely(
    block: suspend CoroutineScope.() -> Unit,
    handler: (Throwable) -> Unit
): Job = launch {
    // A cancellation of the scope is no error: it goes on to the coroutine, not to the handler.
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        handler(t)
    }
}

/** launchSafely with the app's handler: an error the block throws is printed (PrintStackTraceHandler). */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job =
    launchSafely(block, PrintStackTraceHandler.instance)
