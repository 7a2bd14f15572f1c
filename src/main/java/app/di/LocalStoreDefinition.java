/*
 * Koin factory definition that builds a new StreamNameRepository on every lookup, each wrapping
 * the shared PSDatabase single.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.vod.StreamNameRepository;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class LocalStoreDefinition extends Lambda<StreamNameRepository> implements Function2<Scope, ParametersHolder, StreamNameRepository> {
    public static final LocalStoreDefinition INSTANCE = new LocalStoreDefinition();

    public LocalStoreDefinition() {
        super(2);
    }

    @Override
    public final StreamNameRepository invoke(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // ContentRepository's definition also resolves this type, so each new ContentRepository
        // gets its own StreamNameRepository. The ParametersHolder is never read.
        return new StreamNameRepository((PSDatabase) factory.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null));
    }
}
