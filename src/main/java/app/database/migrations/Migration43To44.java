package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration43To44 extends b_2 {
    public Migration43To44() {
        super(43, 44);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Both tables get the column. Existing rows hold NULL.
        database.R0("ALTER TABLE VodModel ADD COLUMN content_keyword TEXT");
        database.R0("ALTER TABLE SeriesModel ADD COLUMN content_keyword TEXT");
    }
}
