package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration12To13 extends b_2 {
    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // NOT NULL needs a default. Existing categories get countryIndex 0.
        database.R0("ALTER TABLE CategoryModel ADD COLUMN 'countryIndex' INTEGER NOT NULL DEFAULT 0");
    }
}
