package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration51To52 extends b_2 {
    public Migration51To52() {
        super(51, 52);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Existing rows read these columns as an empty string, not NULL. Rows keep that value
        // until something writes one.
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'liveDns' TEXT DEFAULT ''");
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'epgDns' TEXT DEFAULT ''");
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'movieDns' TEXT DEFAULT ''");
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'seriesDns' TEXT DEFAULT ''");
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'catchupDns' TEXT DEFAULT ''");
        // All six columns follow the same pattern and the same default.
        database.R0("ALTER TABLE ConnectionInfoModel ADD COLUMN 'sportGuideDns' TEXT DEFAULT ''");
    }
}
