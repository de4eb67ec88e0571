package app.api

import android.view.View
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * One shared parser; a Gson instance is thread-safe and reusable across calls.
 */
val gson = Gson()

/** Enqueues the request and completes the returned Deferred with the transformed response or the failure. */
fun <T> OkHttpClient.executeAsync(
    request: Request,
    responseTransformer: (Response) -> T
): Deferred<T> {
    val deferred = CompletableDeferred<T>()

    val call = newCall(request)

    call.enqueue(object : okhttp3.Callback {
        override fun onResponse(call: Call, response: Response) {
            // Runs on OkHttp's dispatcher thread, not the caller's; closing the response is up to
            // the transformer.
            val result = try {
                responseTransformer(response)
            } catch (t: Throwable) {
                deferred.completeExceptionally(t)
                // Returning here skips complete, so the Deferred finishes exactly once.
                return
            }
            deferred.complete(result)
        }

        override fun onFailure(call: Call, e: IOException) {
            // Also reached when the call is cancelled.
            deferred.completeExceptionally(e)
        }
    })

    return deferred
}

/** Click listener that ignores repeated clicks within the given number of milliseconds. */
fun setDebouncedClickListener(view: View, duration: Long, onClick: View.OnClickListener): Unit = with(view) {
    // clicks() installs the view's single OnClickListener, so a later listener replaces this one.
    // With 300 ms, clicks at 0, 100 and 350 ms fire at 0 and 350.
    clicks()
        .throttleFirst(duration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe { onClick.onClick(this) }
}

/** Click listener that ignores repeated clicks within the given number of milliseconds. */
fun View.setOnClickListener2(duration: Long = 300L, onClick: (View) -> Unit) {
    clicks()
        .throttleFirst(duration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe { onClick(this) }
}

/** The app's one debounced click helper: ignores repeated clicks within [duration] milliseconds. */
@JvmOverloads
fun View.setDebouncedClickAction(duration: Long = 300L, action: (View) -> Unit) = setOnClickListener2(duration, action)

/**
 * The same helper in the form its compiled callers take: bit 1 of [mask] stands for the default
 * duration, as Kotlin's own default-argument bridge reads it.
 */
fun setDebouncedClickAction(view: View, duration: Long = 300L, action: (View) -> Unit, mask: Int = 0) =
    view.setDebouncedClickAction(if (mask and 1 != 0) 300L else duration, action)

fun `setDebouncedClickAction$default`(view: View, duration: Long, action: (View) -> Unit, mask: Int) =
    setDebouncedClickAction(view, duration, action, mask)

/** The same compiled form under the name the unlock page's Java code calls it by. */
fun setOnClick(view: View, duration: Long, action: (View) -> Unit, mask: Int) =
    setDebouncedClickAction(view, duration, action, mask)

/** Awaits the Deferred and wraps its value or any thrown error into a Result. */
suspend fun <T> Deferred<T>.awaitCatching(): Result<T> = runCatching { await() }
