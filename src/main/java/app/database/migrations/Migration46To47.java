package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration46To47 extends b_2 {
    public Migration46To47() {
        super(46, 47);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Text columns stay NULL on existing rows. duration_sec needs the default, so it starts at
        // 0.
        database.R0("ALTER TABLE VodModel ADD COLUMN backdrop TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN plot TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN cast TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN duration TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN duration_sec INTEGER NOT NULL DEFAULT 0");
    }
}
