package mapper

import com.dorvobex.purplesdk.sdkmodels.AccessProfileModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel

/** The stored profile as the access answer gives it; a row without its cloud id gives null. */
object AccessProfileMapper {
    fun map(profile: UserProfileModel): AccessProfileModel? {
        val profileId = profile.profile_id ?: return null
        return AccessProfileModel(
            profile.uId, profileId, profile.profile_name, profile.profile_image,
            profile.is_kids_profile == 1, profile.age_rating, profile.selected_certificate
        )
    }
}
