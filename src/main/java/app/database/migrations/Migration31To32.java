package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration31To32 extends b_2 {
    public Migration31To32() {
        super(31, 32);
    }

    @Override
    public final void a(d_2 database) {
        mq.l0_2.p(database, "database");
        // The text columns stay NULL on existing rows.
        database.R0("ALTER TABLE VodModel ADD COLUMN video_codec TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN audio_codec TEXT");
        database.R0("ALTER TABLE VodModel ADD COLUMN quality TEXT");
        // NOT NULL needs the default, so existing rows get 0.
        database.R0("ALTER TABLE VodModel ADD COLUMN bitrate INTEGER NOT NULL DEFAULT 0");
        database.R0("ALTER TABLE SeriesModel ADD COLUMN is_adult INTEGER NOT NULL DEFAULT 0");
    }
}
