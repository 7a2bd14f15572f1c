/*
 * Upgrades the schema from version 15 to 16 by adding a nullable genre text column to VodModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration15To16 extends Migration {
    public Migration15To16() {
        super(15, 16);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // There is no default, so existing rows read NULL until they are rewritten.
        database.execSQL("ALTER TABLE VodModel ADD COLUMN 'genre' TEXT");
    }
}
