package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration36To37 extends b_2 {
    public Migration36To37() {
		super(36, 37);
	}

	@Override
	public final void a(d_2 database) {
		// Every profile-scoped table gets the same two columns. SQLite needs a non-null default to
		// add a NOT NULL column, so existing rows get profileUId 0.
		mq.l0_2.p(database, "database");
		database.R0("ALTER TABLE CategoryModel ADD COLUMN profileId TEXT");
		database.R0("ALTER TABLE CategoryModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.R0("ALTER TABLE LiveChannelModel ADD COLUMN profileId TEXT");
		database.R0("ALTER TABLE LiveChannelModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		// This table gets the same pair, so its rows can be filtered like LiveChannelModel's.
		database.R0("ALTER TABLE LiveChannelModelForSc ADD COLUMN profileId TEXT");
		database.R0("ALTER TABLE LiveChannelModelForSc ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.R0("ALTER TABLE RecordingScheduleModel ADD COLUMN profileId TEXT");
		database.R0("ALTER TABLE RecordingScheduleModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.R0("ALTER TABLE SeriesModel ADD COLUMN profileId TEXT");
		database.R0("ALTER TABLE SeriesModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.R0("ALTER TABLE VodModel ADD COLUMN profileId TEXT");
		database.R0("ALTER TABLE VodModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
	}
}
