package database

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase

/**
 * The SDK database as AppModule binds it for helpers that take the wrapper rather than PSDatabase.
 */
class DatabaseHelper(val database: PSDatabase)
