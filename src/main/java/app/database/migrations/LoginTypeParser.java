/*
 * Defers turning a stored name into a PSLoginType constant until the no-argument Kotlin function
 * is invoked.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSLoginType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginTypeParser extends Lambda implements Function0 {
    public final String enumName;
    public LoginTypeParser(String str) {
        super(0);
        this.enumName = str;
    }

    @Override
    public final Object invoke() {
        // Enum.valueOf throws IllegalArgumentException when no constant has exactly this name, and
        // NullPointerException for null.
        return PSLoginType.valueOf(this.enumName);
    }
}
