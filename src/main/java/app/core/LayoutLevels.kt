package app.core

/**
 * The screen layouts the config can choose per kind (live_tv_layout, movie_layout, series_layout,
 * catchup_layout); [value] is the config's text. The first level of each is the default.
 */
enum class LayoutLevel(val value: String) { LL1("LL1"), LL2("LL2") }

enum class MediaLevel(val value: String) { ML1("ML1") }

enum class SeriesLayout(val value: String) { SL1("SL1") }

enum class CatchupLayout(val value: String) { CL1("CL1") }
