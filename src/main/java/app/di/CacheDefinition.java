/*
 * Koin definition that builds the CacheRepository single around the PSDatabase resolved from the
 * calling scope.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import cache.CacheRepository;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CacheDefinition extends Lambda<CacheRepository> implements Function2<Scope, ParametersHolder, CacheRepository> {
    public static final CacheDefinition INSTANCE = new CacheDefinition();

    public CacheDefinition() {
        super(2);
    }

    @Override
    public final CacheRepository invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The database lookup runs in the scope Koin passes in, so CacheRepository gets the shared
        // PSDatabase single. The ParametersHolder is checked but never read.
        return new CacheRepository((PSDatabase) single.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null));
    }
}
