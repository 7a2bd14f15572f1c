package mapper

import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.CustomCategoryResponseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel

/** The cloud's category as a local row (the row's uid and owner are set by the caller). */
fun CustomCategoryResponseModel.toCustomCategoryModel() = CustomCategoryModel(
    category_id = category_id,
    category_name = category_name,
    category_type = content_type,
    position = position,
    profile_id = profile_id
)
