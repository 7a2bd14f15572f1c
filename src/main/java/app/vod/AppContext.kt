package app.vod

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import dao.ApiServiceImpl

/** ContentRepository under the name the VOD and cleanup jobs give it. */
typealias AppContext = ContentRepository

/** The repository's database, as VodParseTask reaches it (AppContext.getDatabase(appContext)). */
internal fun ContentRepository.Companion.getDatabase(owner: ContentRepository) = owner.database

/** The repository's session, as VodParseTask reaches it (AppContext.getUserData(appContext)). */
internal fun ContentRepository.Companion.getUserData(owner: ContentRepository) = owner.userData

/** The connections DAO as PlaylistFetcher reads it (database.apiService). */
internal val PSDatabase.apiService: ApiServiceImpl
    get() = connectionDao()
