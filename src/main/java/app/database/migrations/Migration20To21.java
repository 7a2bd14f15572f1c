package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration20To21 extends b_2 {
    public Migration20To21() {
        super(20, 21);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // The new column stays NULL on existing profile rows.
        database.R0("ALTER TABLE MediaMUserProfileModel ADD COLUMN 'deviceId' TEXT");
    }
}
