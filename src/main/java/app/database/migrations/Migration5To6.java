package app.database.migrations;

import ha.d_2;
import mq.l0_2;
import y9.b_2;

public final class Migration5To6 extends b_2 {
   public Migration5To6() {
		super(5, 6);
	}

	@Override
	public final void a(d_2 database) {
		l0_2.p(database, "database");
      // There is no IF EXISTS, so the table must exist. Old rows are discarded, not copied.
      database.R0("DROP TABLE HistoryModel");
      // When SQLite enforces foreign keys, deleting a connection removes its history rows.
      database.R0("CREATE TABLE IF NOT EXISTS `HistoryModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connectionId` INTEGER NOT NULL, `stream_type` TEXT NOT NULL, `stream_id` TEXT, `series_id` TEXT, `play_name` TEXT, `first_watch_at` TEXT, `last_watch_at` TEXT, `total_length` TEXT, `current_length` TEXT, `playing_url` TEXT, `player_type` TEXT, `category_id` TEXT, FOREIGN KEY(`connectionId`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
   }
}
