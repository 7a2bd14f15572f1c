/*
 * Describes a cloud category with its name, type, position and content list, any of which may be
 * null.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

data class CloudCategoryWithContentResponse(
    val category_id: String?,
    val category_name: String?,
    val content_type: String?,
    val position: Int?,
    val contents: List<CloudCategoryContentItem>?
)
