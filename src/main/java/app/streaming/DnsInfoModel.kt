package app.streaming

/**
 * The DNS a code login resolved to: the panel URL the account's content is fetched from.
 */
data class DnsInfoModel(val url: String = "")
