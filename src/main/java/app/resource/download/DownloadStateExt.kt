package app.resource.download

import app.api.Material2

/*
 * The Kotlin callers' form of DownloadStateKt's functions (a Java class, whose statics Kotlin cannot
 * import as top-level functions): each one hands over to the same function there.
 */

/** The download state of this material: DownloadStateKt.getState. */
fun Material2.state(): DownloadState = DownloadStateKt.getState(this)

/** Whether a download of this material runs: DownloadStateKt.isDownloading. */
fun isDownloading(material2: Material2): Boolean = DownloadStateKt.isDownloading(material2)

/** The same check in the extension form, mtr.isDownloading(). */
@JvmName("isDownloadingExt")
fun Material2.isDownloading(): Boolean = DownloadStateKt.isDownloading(this)
