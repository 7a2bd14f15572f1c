package app.database.migrations;

import ha.d_2;
import y9.b_2;

public final class Migration35To36 extends b_2 {
    public Migration35To36() {
		super(35, 36);
	}

	@Override
	public final void a(d_2 database) {
		mq.l0_2.p(database, "database");
		// Existing favourites and category content rows get profileUId 0.
		database.R0("ALTER TABLE CloudMediaFavouriteModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
		database.R0("ALTER TABLE CategoryContentModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
	}
}
