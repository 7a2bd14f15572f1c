/*
 * Upgrades the schema from version 36 to 37 by adding a nullable profileId text column and a
 * profileUId integer column to six content tables, from CategoryModel through VodModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration36To37 extends Migration {
    public Migration36To37() {
		super(36, 37);
	}

	@Override
	public final void migrate(SupportSQLiteDatabase database) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
		// Each table gets the same pair: profileId stays NULL on existing rows, while profileUId
		// defaults to 0. The statements run one after another, so a missing table makes execSQL
		// throw at that point.
		database.execSQL("ALTER TABLE CategoryModel ADD COLUMN profileId TEXT");
		database.execSQL("ALTER TABLE CategoryModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE LiveChannelModel ADD COLUMN profileId TEXT");
		database.execSQL("ALTER TABLE LiveChannelModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE LiveChannelModelForSc ADD COLUMN profileId TEXT");
		database.execSQL("ALTER TABLE LiveChannelModelForSc ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE RecordingScheduleModel ADD COLUMN profileId TEXT");
		database.execSQL("ALTER TABLE RecordingScheduleModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE SeriesModel ADD COLUMN profileId TEXT");
		database.execSQL("ALTER TABLE SeriesModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE VodModel ADD COLUMN profileId TEXT");
		database.execSQL("ALTER TABLE VodModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
	}
}
