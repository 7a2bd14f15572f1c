/*
 * Upgrades the schema from version 31 to 32 by adding codec, quality and bitrate columns to
 * VodModel and an is_adult flag to SeriesModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration31To32 extends Migration {
    public Migration31To32() {
        super(31, 32);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN video_codec TEXT");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN audio_codec TEXT");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN quality TEXT");
        // Only the NOT NULL columns need a default. Existing rows get bitrate 0 here and is_adult
        // 0 below, while the text columns stay NULL.
        database.execSQL("ALTER TABLE VodModel ADD COLUMN bitrate INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE SeriesModel ADD COLUMN is_adult INTEGER NOT NULL DEFAULT 0");
    }
}
