/*
 * Koin definition that builds the DatabaseHelper single around the PSDatabase single from the
 * scope.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import database.DatabaseHelper;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DatabaseHelperDefinition extends Lambda<DatabaseHelper> implements Function2<Scope, ParametersHolder, DatabaseHelper> {
    public static final DatabaseHelperDefinition INSTANCE = new DatabaseHelperDefinition();

    public DatabaseHelperDefinition() {
        super(2);
    }

    @Override
    public final DatabaseHelper invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Because PSDatabase is itself a single, this helper and every other database consumer
        // here work on one Room database object. The lookup parameters are ignored.
        return new DatabaseHelper((PSDatabase) single.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null));
    }
}
