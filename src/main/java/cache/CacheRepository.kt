package cache

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase

/**
 * The SDK's content cache, bound in Koin over the database (AppModule); the cached rows are the
 * database's own tables.
 */
class CacheRepository(val database: PSDatabase)
