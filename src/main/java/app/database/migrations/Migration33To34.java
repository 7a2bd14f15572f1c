package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration33To34 extends b_2 {
    public Migration33To34() {
        super(33, 34);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Existing history rows get profileUId 0.
        database.R0("ALTER TABLE ContentHistoryModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
    }
}
