package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration26To27 extends b_2 {
    public Migration26To27() {
        super(26, 27);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Existing VodModel rows get an empty release_date, not NULL.
        database.R0("ALTER TABLE VodModel ADD COLUMN release_date TEXT DEFAULT ''");
    }
}
