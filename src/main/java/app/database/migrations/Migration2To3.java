/*
 * Upgrades the schema from version 2 to 3 by creating the LiveChannelModelForSc table, which holds
 * channel rows together with category, archive and current programme fields.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.migration.Migration;

public final class Migration2To3 extends Migration {
   public Migration2To3() {
		super(2, 3);
	}

	@Override
	public final void migrate(SupportSQLiteDatabase database) {
		Intrinsics.checkNotNullParameter(database, "database");
      // Each identifier is quoted with backticks. NOT NULL columns such as start_time, end_time
      // and status have no default, so every insert must supply them. IF NOT EXISTS leaves an
      // existing table untouched.
      database.execSQL("CREATE TABLE IF NOT EXISTS `LiveChannelModelForSc` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelUid` INTEGER NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `channel_count_per_group` INTEGER NOT NULL, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_id` TEXT, `stream_icon` TEXT, `epg_channel_id` TEXT, `user_agent` TEXT, `added` TEXT, `custom_sid` TEXT, `tv_archive` TEXT, `direct_source` TEXT, `tv_archive_duration` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `default_category_index` INTEGER NOT NULL, `set_as_default` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `channelarchive` INTEGER NOT NULL, `programme_title` TEXT, `programme_desc` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `status` TEXT NOT NULL)");
   }
}
