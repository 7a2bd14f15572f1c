/*
 * Upgrades the schema from version 30 to 31 by creating CategoryContentModel, which links content
 * ids to category ids per connection.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration30To31 extends Migration {
    public Migration30To31() {
        super(30, 31);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // At this version category_id, content_id and content_type must be non-null;
        // Migration40To41 later rebuilds the table so that category_id may be NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS CategoryContentModel(\n    uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    connectionId INTEGER NOT NULL,\n    _id TEXT,\n    category_id TEXT NOT NULL,\n    content_id TEXT NOT NULL,\n    content_type TEXT NOT NULL,\n    content_url TEXT,\n    episode INTEGER,\n    season INTEGER,\n    profile_id TEXT,\n    imdb TEXT,\n    tmdb TEXT\n)");
    }
}
