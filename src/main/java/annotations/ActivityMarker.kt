package annotations

/** Marks a class as one of the app's screens (DownloadsActivity, ChannelDetailActivity); it carries no behaviour. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ActivityMarker
