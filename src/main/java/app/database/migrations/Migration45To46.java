/*
 * Upgrades the schema from version 45 to 46 by adding a kids-profile flag and two rating text
 * columns to UserProfileModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration45To46 extends Migration {
    public Migration45To46() {
        super(45, 46);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Existing profiles get is_kids_profile 0, while the two text columns added below stay
        // NULL.
        database.execSQL("ALTER TABLE UserProfileModel ADD COLUMN is_kids_profile INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE UserProfileModel ADD COLUMN selected_certificate TEXT");
        database.execSQL("ALTER TABLE UserProfileModel ADD COLUMN age_rating TEXT");
    }
}
