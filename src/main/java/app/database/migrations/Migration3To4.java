package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration3To4 extends b_2 {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // The new column stays NULL on existing connections.
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'profileColor' TEXT");
    }
}
