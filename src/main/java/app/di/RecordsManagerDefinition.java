/*
 * Koin factory definition that builds a new ContentRepository on each lookup. It uses the
 * PSDatabase single, the DeviceUtils single and a freshly built StreamNameRepository.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.vod.ContentRepository;
import app.vod.StreamNameRepository;

import util.DeviceUtils;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class RecordsManagerDefinition extends Lambda<ContentRepository> implements Function2<Scope, ParametersHolder, ContentRepository> {
    public static final RecordsManagerDefinition INSTANCE = new RecordsManagerDefinition();

    public RecordsManagerDefinition() {
        super(2);
    }

    @Override
    public final ContentRepository invoke(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments resolve left to right: the database, then DeviceUtils, then the
        // StreamNameRepository factory, which looks up PSDatabase again and gets the same single.
        // Three lookups therefore yield three repositories and three StreamNameRepository objects
        // over one database.
        return new ContentRepository((PSDatabase) factory.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null), (DeviceUtils) factory.get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null), (StreamNameRepository) factory.get(Reflection.getOrCreateKotlinClass(StreamNameRepository.class), null, null));
    }
}
