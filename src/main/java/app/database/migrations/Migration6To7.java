package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration6To7 extends b_2 {
    public Migration6To7() {
        super(6, 7);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // The three content tables get the same column. Existing rows get hidden 0.
        database.R0("ALTER TABLE LiveChannelModel ADD COLUMN 'hidden' INTEGER NOT NULL DEFAULT 0");
        database.R0("ALTER TABLE VodModel ADD COLUMN 'hidden' INTEGER NOT NULL DEFAULT 0");
        database.R0("ALTER TABLE SeriesModel ADD COLUMN 'hidden' INTEGER NOT NULL DEFAULT 0");
    }
}
