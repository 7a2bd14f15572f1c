package dao

/**
 * How many rows of a content table sit under one category.
 */
data class CategoryCount(val category_id: String?, val count: Int)
