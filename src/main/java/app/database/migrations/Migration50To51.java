package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration50To51 extends b_2 {
    public Migration50To51() {
        super(50, 51);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // Keeps only the lowest uid of each duplicate group, so the unique index can be built.
        database.R0("DELETE FROM EPGModelDescription\nWHERE uid NOT IN (\n    SELECT MIN(uid)\n    FROM EPGModelDescription\n    GROUP BY connectionId, epg_channel_id, programme_date, start_time, end_time\n)");
        database.R0("DELETE FROM EPGModel\nWHERE uid NOT IN (\n    SELECT MIN(uid)\n    FROM EPGModel\n    GROUP BY connectionId, epg_channel_id, start_time, end_time\n)");
        // Both indexes are dropped before being built again, so they end up with exactly these
        // columns.
        database.R0("DROP INDEX IF EXISTS index_epgmodeldescription_unique");
        database.R0("DROP INDEX IF EXISTS index_epgmodel_unique");
        database.R0("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodeldescription_unique\nON EPGModelDescription(connectionId, epg_channel_id, programme_date, start_time, end_time)");
        database.R0("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodel_unique\nON EPGModel(connectionId, epg_channel_id, start_time, end_time)");
    }
}
