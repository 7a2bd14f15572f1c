/*
 * Upgrades the schema from version 16 to 17 by creating the CloudPurpleUserModel table, keyed by a
 * non-null text user_id.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration16To17 extends Migration {
    public Migration16To17() {
        super(16, 17);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // IF NOT EXISTS makes this step do nothing when the table is already present. The CHECK
        // clauses limit is_unlimited_credit, is_verified and is_multi_dns to 0 or 1, so inserting
        // 2 into any of them fails. SQLite ignores the newlines and spaces around the statement.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS CloudPurpleUserModel(\n                token TEXT,\n                user_id TEXT PRIMARY KEY NOT NULL,\n                customer_id TEXT,\n                user_type INTEGER NOT NULL,\n                first_name TEXT,\n                last_name TEXT,\n                email TEXT,\n                profile_picture TEXT,\n                phone_no TEXT,\n                credits INTEGER NOT NULL,\n                unlimited_credits INTEGER NOT NULL,\n                is_unlimited_credit INTEGER NOT NULL CHECK (is_unlimited_credit IN (0, 1)),\n                credit_expire_date TEXT,\n                trial_expire TEXT,\n                last_login TEXT,\n                status INTEGER NOT NULL,\n                is_verified INTEGER NOT NULL CHECK (is_verified IN (0, 1)),\n                is_multi_dns INTEGER NOT NULL CHECK (is_multi_dns IN (0, 1)),\n                added_by TEXT,\n                created_at TEXT,\n                updated_at TEXT,\n                deleted_at TEXT\n            );\n        ");
    }
}
