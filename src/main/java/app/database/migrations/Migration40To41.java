/*
 * Upgrades the schema from version 40 to 41 by rebuilding CategoryContentModel so that category_id
 * may be NULL and a categoryUId column exists. SQLite cannot change a column's constraints in
 * place. So the rows are copied to a temporary table, the original is dropped and recreated, and
 * the rows are copied back before the temporary table is dropped.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration40To41 extends Migration {
    public Migration40To41() {
        super(40, 41);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");

        // On the way out, empty category_id strings become NULL: '' turns into NULL, while any
        // other value is kept as it is.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS CategoryContentModel_temp AS \n            SELECT \n                uid, connectionId, _id, \n                CASE WHEN category_id = '' THEN NULL ELSE category_id END as category_id,\n                content_id, content_type, content_url, episode, season, \n                profile_id, imdb, tmdb, profileUId\n            FROM CategoryContentModel\n        ");

        // The copy must be complete before this drop, or the rows are lost.
        database.execSQL("DROP TABLE CategoryContentModel");

        database.execSQL("\n            CREATE TABLE IF NOT EXISTS CategoryContentModel (\n                uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                connectionId INTEGER NOT NULL,\n                _id TEXT,\n                category_id TEXT,\n                content_id TEXT NOT NULL,\n                content_type TEXT NOT NULL,\n                content_url TEXT,\n                episode INTEGER,\n                season INTEGER,\n                profile_id TEXT,\n                imdb TEXT,\n                tmdb TEXT,\n                profileUId INTEGER NOT NULL DEFAULT 0,\n                categoryUId INTEGER NOT NULL DEFAULT 0\n            )\n        ");

        // uid is copied explicitly so existing ids survive, and every row starts with categoryUId
        // 0.
        database.execSQL("\n            INSERT INTO CategoryContentModel (\n                uid, connectionId, _id, category_id, content_id, content_type,\n                content_url, episode, season, profile_id, imdb, tmdb, profileUId,\n                categoryUId\n            )\n            SELECT \n                uid, connectionId, _id, category_id, content_id, content_type,\n                content_url, episode, season, profile_id, imdb, tmdb, profileUId,\n                0 as categoryUId\n            FROM CategoryContentModel_temp\n        ");

        // The temporary table is dropped only after the copy back has succeeded.
        database.execSQL("DROP TABLE CategoryContentModel_temp");
    }
}
