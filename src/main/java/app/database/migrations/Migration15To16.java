package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration15To16 extends b_2 {
    public Migration15To16() {
        super(15, 16);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // The new column stays NULL on existing VodModel rows.
        database.R0("ALTER TABLE VodModel ADD COLUMN 'genre' TEXT");
    }
}
