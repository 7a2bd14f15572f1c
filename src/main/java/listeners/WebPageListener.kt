package listeners

/** Told by AdvancedWebView when a page has finished loading without an error. */
interface WebPageListener {
    fun onPageFinished(url: String)
}
