package com.dorvobex.purplesdk.sdkexts

// The cloud endpoints, built on a base URL (the account cloud's for the account and device calls, the
// media cloud's for profiles, favourites, custom categories and history). A trailing slash on the base
// is dropped, so "x/" and "x" give the same URL.

private fun String.path(vararg parts: String?): String =
    trimEnd('/') + parts.filterNotNull().joinToString("") { "/$it" }

fun String.registerUrl(): String = path("register")

fun String.loginUrl(): String = path("login")

fun String.forgetPasswordUrl(): String = path("forget-password")

fun String.deviceListUrl(): String = path("devices")

fun String.addDeviceUrl(): String = path("devices", "add")

fun String.activateDeviceUrl(): String = path("devices", "activate")

fun String.planListUrl(): String = path("plans")

fun String.profilesUrl(): String = path("profiles")

fun String.createProfileUrl(): String = path("profiles")

fun String.accessProfileUrl(profileId: String): String = path("profiles", profileId, "access")

fun String.renameProfileUrl(): String = path("profiles", "rename")

fun String.changeProfileImageUrl(profileId: String): String = path("profiles", profileId, "image")

fun String.playlistFavouriteUrl(): String = path("favourites", "bulk")

fun String.favouriteUrl(): String = path("favourites")

fun String.deleteFavToCloudUrl(favouriteId: String): String = path("favourites", favouriteId, "delete")

fun String.createCustomCategoryUrl(): String = path("categories")

fun String.createCustomCategoryContentUrl(): String = path("categories", "content")

fun String.historyUrl(): String = path("history")

fun String.deleteBulkHistoryUrl(): String = path("history", "bulk-delete")

fun String.changePasswordUrl(): String = path("change-password")

fun String.resetPasswordUrl(): String = path("reset-password")

// Media-cloud profile calls (profile by id, PIN, parental PIN, edit, delete, default profile).

fun String.profileUrl(profileId: String): String = path("profiles", profileId)

fun String.changeProfilePinUrl(profileId: String): String = path("profiles", profileId, "pin")

fun String.changeProfileParentalPinUrl(profileId: String): String = path("profiles", profileId, "parental-pin")

fun String.editProfileUrl(profileId: String): String = path("profiles", profileId, "edit")

fun String.deleteProfileUrl(profileId: String): String = path("profiles", profileId, "delete")

fun String.createDefaultProfileUrl(): String = path("profiles", "default")

// Media cloud: bulk favourite delete, custom category listings and deletes, one history entry's delete.

fun String.deleteBulkFavUrl(): String = path("favourites", "bulk-delete")

fun String.categoryContentUrl(categoryId: String): String = path("categories", categoryId, "content")

fun String.categoriesWithContentUrl(): String = path("categories", "with-content")

fun String.deleteCategoryUrl(categoryId: String): String = path("categories", categoryId, "delete")

fun String.deleteCategoryContentUrl(): String = path("categories", "content", "delete")

fun String.deleteHistoryUrl(historyId: String): String = path("history", historyId, "delete")
