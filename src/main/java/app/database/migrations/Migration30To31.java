package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration30To31 extends b_2 {
    public Migration30To31() {
        super(30, 31);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // category_id is NOT NULL here. Migration40To41 rebuilds the table and removes that
        // constraint.
        database.R0("CREATE TABLE IF NOT EXISTS CategoryContentModel(\n    uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    connectionId INTEGER NOT NULL,\n    _id TEXT,\n    category_id TEXT NOT NULL,\n    content_id TEXT NOT NULL,\n    content_type TEXT NOT NULL,\n    content_url TEXT,\n    episode INTEGER,\n    season INTEGER,\n    profile_id TEXT,\n    imdb TEXT,\n    tmdb TEXT\n)");
    }
}
