package parser

/**
 * The category ids of a stream that sits in several categories (OneStream panels send a
 * "categories" list next to category_id). One id a category, as text, in the panel's order;
 * blanks are dropped. The list may come as a JSON array (a List) or as its text, e.g. "[12, 15]"
 * or "12,15".
 */
object CategoryListParser {

    fun parse(categories: List<*>?): List<String> = categoryIds(categories)

    fun splitCategories(categories: Any?): List<String> = categoryIds(categories)

    fun parseCategories(categories: Any?): List<String> = categoryIds(categories)

    fun parseIds(categories: Any?): List<String> = categoryIds(categories)

    private fun categoryIds(categories: Any?): List<String> {
        val items: List<Any?> = when (categories) {
            null -> emptyList()
            is Iterable<*> -> categories.toList()
            is Array<*> -> categories.toList()
            else -> categories.toString().trim().removePrefix("[").removeSuffix("]").split(",")
        }
        return items.mapNotNull { item ->
            // A JSON number read as a double (12.0) is the id 12
            val text = if (item is Number && item.toDouble() == Math.floor(item.toDouble())) {
                item.toLong().toString()
            } else {
                item?.toString()
            }
            text?.trim()?.removeSurrounding("\"")?.trim()?.takeIf { it.isNotEmpty() }
        }
    }
}
