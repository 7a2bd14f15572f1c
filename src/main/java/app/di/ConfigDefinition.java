/*
 * Koin definition that builds the DeviceUtils single with its no-argument constructor, reading
 * nothing from the scope or the parameters.
 */
package app.di;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import util.DeviceUtils;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ConfigDefinition extends Lambda<DeviceUtils> implements Function2<Scope, ParametersHolder, DeviceUtils> {
    public static final ConfigDefinition INSTANCE = new ConfigDefinition();

    public ConfigDefinition() {
        super(2);
    }

    @Override
    public final DeviceUtils invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // No scope lookups happen, so this entry can be built before any other entry exists.
        return new DeviceUtils();
    }
}
