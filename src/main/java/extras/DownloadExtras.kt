package extras

/** The screens' name for the downloader's extras (key/value strings kept with a download). */
typealias DownloadExtras = com.tonyodev.fetch2core.Extras
