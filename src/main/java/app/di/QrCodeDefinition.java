/*
 * Koin definition that builds the QrCodeRepository single around the PSQRCodeInterface client
 * resolved from the scope.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSQRCodeInterface;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.streaming.QrCodeRepository;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class QrCodeDefinition extends Lambda<QrCodeRepository> implements Function2<Scope, ParametersHolder, QrCodeRepository> {
    public static final QrCodeDefinition INSTANCE = new QrCodeDefinition();

    public QrCodeDefinition() {
        super(2);
    }

    @Override
    public final QrCodeRepository invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolving the client here builds the PSQRCodeInterface single on first use, even though
        // its entry is registered later in the module body. Lookup parameters are ignored.
        return new QrCodeRepository((PSQRCodeInterface) single.get(Reflection.getOrCreateKotlinClass(PSQRCodeInterface.class), null, null));
    }
}
