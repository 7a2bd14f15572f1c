package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration45To46 extends b_2 {
    public Migration45To46() {
        super(45, 46);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Existing profiles get is_kids_profile 0. The two text columns stay NULL.
        database.R0("ALTER TABLE UserProfileModel ADD COLUMN is_kids_profile INTEGER NOT NULL DEFAULT 0");
        database.R0("ALTER TABLE UserProfileModel ADD COLUMN selected_certificate TEXT");
        database.R0("ALTER TABLE UserProfileModel ADD COLUMN age_rating TEXT");
    }
}
