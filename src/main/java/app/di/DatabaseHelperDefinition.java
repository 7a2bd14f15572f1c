package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import database.DatabaseHelper;

/**
 * Wraps the PSDatabase binding in a DatabaseHelper. AppModule registers both the helper and the
 * database with kind Singleton.
 */
public final class DatabaseHelperDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, DatabaseHelper> {
    public static final DatabaseHelperDefinition INSTANCE = new DatabaseHelperDefinition();

    public DatabaseHelperDefinition() {
        super(2);
    }

    @Override
    public final DatabaseHelper invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new DatabaseHelper((PSDatabase) single.p(l1_2.d(PSDatabase.class), null, null));
    }
}
