/*
 * Keeps a name and turns it into a PSStreamType constant only when the no-argument Kotlin function
 * is invoked.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSStreamType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StreamTypeParser extends Lambda implements Function0 {
    public final String enumName;
    public StreamTypeParser(String str) {
        super(0);
        this.enumName = str;
    }

    @Override
    public final Object invoke() {
        // An unknown or null name throws here, from Enum.valueOf.
        return PSStreamType.valueOf(this.enumName);
    }
}
