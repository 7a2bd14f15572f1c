package com.dorvobex.imdbscrapper.ext

/** The IMDb id (tt and digits) in a title link such as "/title/tt0959621/?ref_=ttep_ep1", or null. */
fun extractImdbIdFromTitle(href: String?): String? =
    href?.let { Regex("""tt\d+""").find(it)?.value }

/**
 * An episode list's title "S1.E3 ∙ Name": season 1, episode 3, "Name". A title without the
 * season and episode mark gives nulls for both and the whole text as the name.
 */
fun parseSeasonEpisodeTitle(title: String): Triple<Int?, Int?, String> {
    val match = Regex("""^S(\d+)\.E(\d+)\s*∙\s*(.*)$""").find(title.trim())
        ?: return Triple(null, null, title.trim())
    return Triple(match.groupValues[1].toInt(), match.groupValues[2].toInt(), match.groupValues[3].trim())
}
