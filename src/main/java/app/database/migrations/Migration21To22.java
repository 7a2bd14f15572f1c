package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration21To22 extends b_2 {
    public Migration21To22() {
        super(21, 22);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // IF NOT EXISTS leaves an existing table as it is. hide and lock have no default and may
        // be NULL.
        database.R0("\n            CREATE TABLE IF NOT EXISTS ParentalHiddenControlModel(\n                _id TEXT PRIMARY KEY NOT NULL,\n                category_id TEXT,\n                category_title TEXT,\n                content_id TEXT,\n                content_type TEXT,\n                content_url TEXT,\n                control_id TEXT,\n                hide INTEGER,\n                lock INTEGER,\n                profile_id TEXT\n            );\n        ");
    }
}
