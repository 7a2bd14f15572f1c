package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvobex.purplesdk.sdkmodels.CategoryContentResponse
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryContentModel

/**
 * The content items filed under the custom categories (CategoryContentModel).
 */
@Dao
abstract class CategoryContentDaoImpl {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(contents: List<CategoryContentModel>)

    /**
     * The items of one custom category of the profile [profileUId]: [contentType] is the
     * category's content kind, the category is matched by its local uid [categoryUId] or, for
     * items saved from the cloud, by its cloud id [categoryId]; [categoryName] does not narrow
     * the list.
     */
    suspend fun getCategoryContents(
        contentType: String,
        profileUId: Long,
        categoryUId: Long,
        categoryId: String?,
        categoryName: String?
    ): List<CategoryContentModel> = getContents(contentType, profileUId, categoryUId, categoryId)

    @Query(
        "SELECT * FROM CategoryContentModel WHERE profileUId = :profileUId AND content_type = :contentType" +
            " AND (categoryUId = :categoryUId OR (:categoryId IS NOT NULL AND category_id = :categoryId)) ORDER BY uid"
    )
    protected abstract suspend fun getContents(
        contentType: String,
        profileUId: Long,
        categoryUId: Long,
        categoryId: String?
    ): List<CategoryContentModel>

    /**
     * Files the items under the local category [customCategoryId] of the connection [uid] (kept as
     * profileUId, as the reads above match it) for the cloud profile [profileId].
     */
    suspend fun saveCategoryContent(
        contents: List<CategoryContentResponse>,
        uid: Long,
        playlistId: Long,
        customCategoryId: Long,
        profileId: String?
    ) = insert(contents.map {
        CategoryContentModel().apply {
            connectionId = playlistId
            _id = it._id
            category_id = it.category_id
            content_id = it.content_id.orEmpty()
            content_type = it.content_type.orEmpty()
            content_url = it.content_url
            episode = it.episode
            season = it.season
            profile_id = profileId
            imdb = it.imdb
            tmdb = it.tmdb
            profileUId = uid
            categoryUId = customCategoryId
        }
    })
}
