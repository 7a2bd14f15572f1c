/*
 * Upgrades the schema from version 35 to 36 by adding a profileUId integer column to
 * CloudMediaFavouriteModel and CategoryContentModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration35To36 extends Migration {
    public Migration35To36() {
		super(35, 36);
	}

	@Override
	public final void migrate(SupportSQLiteDatabase database) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
		// Both statements give existing rows 0; the second relies on CategoryContentModel, which
		// the 30 to 31 step creates.
		database.execSQL("ALTER TABLE CloudMediaFavouriteModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE CategoryContentModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
	}
}
