package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration41To42 extends b_2 {
    public Migration41To42() {
        super(41, 42);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // FTS4 columns are untyped and all full-text indexed, connectionId included. IF NOT EXISTS
        // skips existing tables.
        database.R0("CREATE VIRTUAL TABLE IF NOT EXISTS VodKeywordFts\nUSING fts4(\n    connectionId,\n    stream_id,\n    keywordId,\n    keywordName\n)");
        database.R0("CREATE VIRTUAL TABLE IF NOT EXISTS SeriesKeywordFts\nUSING fts4(\n    connectionId,\n    series_id,\n    keywordId,\n    keywordName\n)");
    }
}
