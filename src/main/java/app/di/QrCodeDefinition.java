package app.di;

import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSQRCodeInterface;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import app.streaming.QrCodeRepository;

/**
 * Builds the QrCodeRepository entry, which AppModule registers with kind Singleton, around the
 * PSQRCodeInterface bound there by QrCodeApiDefinition.
 */
public final class QrCodeDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, QrCodeRepository> {
    public static final QrCodeDefinition INSTANCE = new QrCodeDefinition();

    public QrCodeDefinition() {
        super(2);
    }

    @Override
    public final QrCodeRepository invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new QrCodeRepository((PSQRCodeInterface) single.p(l1_2.d(PSQRCodeInterface.class), null, null));
    }
}
