/*
 * Upgrades the schema from version 21 to 22 by creating the ParentalHiddenControlModel table,
 * keyed by a non-null text _id.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration21To22 extends Migration {
    public Migration21To22() {
        super(21, 22);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // hide and lock are plain nullable integers with no CHECK, so any integer is stored; IF
        // NOT EXISTS skips creation when the table already exists.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS ParentalHiddenControlModel(\n                _id TEXT PRIMARY KEY NOT NULL,\n                category_id TEXT,\n                category_title TEXT,\n                content_id TEXT,\n                content_type TEXT,\n                content_url TEXT,\n                control_id TEXT,\n                hide INTEGER,\n                lock INTEGER,\n                profile_id TEXT\n            );\n        ");
    }
}
