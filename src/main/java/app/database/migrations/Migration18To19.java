package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration18To19 extends b_2 {
    public Migration18To19() {
        super(18, 19);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Quoted column name. Existing profiles get activate_profile 0.
        database.R0("ALTER TABLE MediaMUserProfileModel ADD COLUMN 'activate_profile' INTEGER NOT NULL DEFAULT 0");
    }
}
