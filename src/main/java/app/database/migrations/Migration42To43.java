package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration42To43 extends b_2 {
    public Migration42To43() {
        super(42, 43);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Both tables get the same pair of nullable columns. Existing rows hold NULL.
        database.R0("ALTER TABLE VodModel ADD COLUMN certification TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN certification_country TEXT");
        database.R0("ALTER TABLE SeriesModel ADD COLUMN certification TEXT");
        database.R0("ALTER TABLE SeriesModel ADD COLUMN certification_country TEXT");
    }
}
