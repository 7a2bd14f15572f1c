package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration25To26 extends b_2 {
    public Migration25To26() {
        super(25, 26);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // NOT NULL needs a default. Existing rows in both tables get dnsId -1.
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'dnsId' INTEGER NOT NULL DEFAULT -1");
        database.R0("ALTER TABLE XstreamUserInfoModel ADD COLUMN 'dnsId' INTEGER NOT NULL DEFAULT -1");
    }
}
