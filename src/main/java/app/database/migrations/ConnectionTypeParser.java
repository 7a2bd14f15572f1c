/*
 * Wraps an enum name in a no-argument Kotlin function that resolves it to a PSConnectionType
 * constant when invoked.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSConnectionType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectionTypeParser extends Lambda implements Function0 {
    public final String enumName;
    public ConnectionTypeParser(String str) {
        super(0);
        this.enumName = str;
    }

    @Override
    public final Object invoke() {
        // Lookup happens here, so an unknown name fails at invoke, not construction.
        return PSConnectionType.valueOf(this.enumName);
    }
}
