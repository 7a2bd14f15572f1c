package com.dorvobex.purplesdk.sdkmodels

/** One content item to take out of a custom category ([category_id] is the category's cloud id). */
data class DeleteCategoryContent(
    val category_id: String,
    val content_id: String
)
