package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration34To35 extends b_2 {
    public Migration34To35() {
        super(34, 35);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Existing custom categories get profileUId 0.
        database.R0("ALTER TABLE CustomCategoryModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
    }
}
