package com.dorvobex.purplesdk.sdkmodels

/** The profile that was opened with its PIN, as the local UserProfileModel row holds it (uId). */
data class AccessProfileModel(
    val uId: Long,
    val profileId: String?,
    val profileName: String?,
    val profileImage: String?,
    val isKidsProfile: Boolean,
    val ageRating: String?,
    val selectedCertificate: String?
)
