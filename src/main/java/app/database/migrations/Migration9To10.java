package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration9To10 extends b_2 {
    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Both NOT NULL columns need defaults. Existing categories get 0 for each.
        database.R0("ALTER TABLE CategoryModel ADD COLUMN 'parental_control' INTEGER NOT NULL DEFAULT 0");
        database.R0("ALTER TABLE CategoryModel ADD COLUMN 'hidden' INTEGER NOT NULL DEFAULT 0");
    }
}
