package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration40To41 extends b_2 {
    public Migration40To41() {
        super(40, 41);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");

        // CREATE TABLE AS copies only the data and keeps no constraints. Empty category_id becomes
        // NULL: '' is stored as NULL, and 'abc' stays 'abc'.
        database.R0("\n            CREATE TABLE IF NOT EXISTS CategoryContentModel_temp AS \n            SELECT \n                uid, connectionId, _id, \n                CASE WHEN category_id = '' THEN NULL ELSE category_id END as category_id,\n                content_id, content_type, content_url, episode, season, \n                profile_id, imdb, tmdb, profileUId\n            FROM CategoryContentModel\n        ");

        // The old table must be dropped before the new one can take its name.
        database.R0("DROP TABLE CategoryContentModel");

        // Same columns as before, but category_id no longer has NOT NULL, and categoryUId is
        // added.
        database.R0("\n            CREATE TABLE IF NOT EXISTS CategoryContentModel (\n                uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                connectionId INTEGER NOT NULL,\n                _id TEXT,\n                category_id TEXT,\n                content_id TEXT NOT NULL,\n                content_type TEXT NOT NULL,\n                content_url TEXT,\n                episode INTEGER,\n                season INTEGER,\n                profile_id TEXT,\n                imdb TEXT,\n                tmdb TEXT,\n                profileUId INTEGER NOT NULL DEFAULT 0,\n                categoryUId INTEGER NOT NULL DEFAULT 0\n            )\n        ");

        // uid values are copied as they were, so AUTOINCREMENT carries on past the highest one.
        // Every row gets categoryUId 0.
        database.R0("\n            INSERT INTO CategoryContentModel (\n                uid, connectionId, _id, category_id, content_id, content_type,\n                content_url, episode, season, profile_id, imdb, tmdb, profileUId,\n                categoryUId\n            )\n            SELECT \n                uid, connectionId, _id, category_id, content_id, content_type,\n                content_url, episode, season, profile_id, imdb, tmdb, profileUId,\n                0 as categoryUId\n            FROM CategoryContentModel_temp\n        ");

        database.R0("DROP TABLE CategoryContentModel_temp");
    }
}
