package app.notify

/** The asset `notify`: a JSON array of entries. */
class NotificationItemList : ArrayList<NotificationItem>()

/**
 * One weekly reminder: sent on dayOfWeek (Monday = 1 .. Sunday = 7) at hourOfDay (0..23), with a title and a
 * content picked at random. A missing day or hour means it is never sent.
 */
data class NotificationItem(
    val titles: List<String>? = null,
    val contents: List<String>? = null,
    val dayOfWeek: Int? = null,
    val hourOfDay: Int? = null
)
