package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration49To50 extends b_2 {
    public Migration49To50() {
        super(49, 50);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Duplicates must go first, because CREATE UNIQUE INDEX fails while any remain. The row
        // with the lowest uid survives.
        database.R0("DELETE FROM EPGModelDescription\nWHERE uid NOT IN (\n    SELECT MIN(uid) FROM EPGModelDescription\n    GROUP BY connectionId, epg_channel_id, programme_date, start_time, end_time\n)");
        database.R0("DELETE FROM EPGModel\nWHERE uid NOT IN (\n    SELECT MIN(uid) FROM EPGModel\n    GROUP BY connectionId, epg_channel_id, start_time, end_time\n)");
        // The key columns match the GROUP BY above.
        database.R0("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodeldescription_unique\nON EPGModelDescription(connectionId, epg_channel_id, programme_date, start_time, end_time)");
        database.R0("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodel_unique\nON EPGModel(connectionId, epg_channel_id, start_time, end_time)");
    }
}
