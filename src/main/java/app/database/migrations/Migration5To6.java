/*
 * Upgrades the schema from version 5 to 6 by replacing HistoryModel with a new layout tied to
 * ConnectionInfoModel by a foreign key.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.migration.Migration;

public final class Migration5To6 extends Migration {
   public Migration5To6() {
		super(5, 6);
	}

	@Override
	public final void migrate(SupportSQLiteDatabase database) {
		Intrinsics.checkNotNullParameter(database, "database");
      // DROP TABLE without IF EXISTS throws if HistoryModel is missing, and any history rows are
      // discarded rather than copied.
      database.execSQL("DROP TABLE HistoryModel");
      // When SQLite enforces foreign keys, deleting a ConnectionInfoModel row cascades to its
      // history rows.
      database.execSQL("CREATE TABLE IF NOT EXISTS `HistoryModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connectionId` INTEGER NOT NULL, `stream_type` TEXT NOT NULL, `stream_id` TEXT, `series_id` TEXT, `play_name` TEXT, `first_watch_at` TEXT, `last_watch_at` TEXT, `total_length` TEXT, `current_length` TEXT, `playing_url` TEXT, `player_type` TEXT, `category_id` TEXT, FOREIGN KEY(`connectionId`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
   }
}
