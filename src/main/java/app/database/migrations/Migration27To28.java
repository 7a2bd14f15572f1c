package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration27To28 extends b_2 {
    public Migration27To28() {
        super(27, 28);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // SQLite type names ignore case, so "Text" works like TEXT. connectionId defaults to 0.
        database.R0("CREATE TABLE IF NOT EXISTS RatioInfoModel(uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, connectionId INTEGER NOT NULL DEFAULT 0, streamType Text, streamId TEXT, ratio TEXT)");
    }
}
