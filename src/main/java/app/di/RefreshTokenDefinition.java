package app.di;

import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.n0_2;

import app.streaming.RefreshTokenProviderImpl;

/**
 * Supplies RefreshTokenProvider as a new RefreshTokenProviderImpl that needs no other binding.
 * CloudApiDefinition takes this entry when it builds the cloud client.
 */
public final class RefreshTokenDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, RefreshTokenProvider> {
    public static final RefreshTokenDefinition INSTANCE = new RefreshTokenDefinition();

    public RefreshTokenDefinition() {
        super(2);
    }

    @Override
    public final RefreshTokenProvider invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new RefreshTokenProviderImpl();
    }
}
