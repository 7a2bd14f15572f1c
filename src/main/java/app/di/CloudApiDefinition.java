package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import network.CloudApiClient;

/**
 * Creates the cloud API client from the UserAgentProvider and RefreshTokenProvider bindings. The
 * result of CloudApiClient.create is cast to PSApiCloudInterface, so a client of another type
 * fails here with ClassCastException.
 */
public final class CloudApiDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, PSApiCloudInterface> {
    public static final CloudApiDefinition INSTANCE = new CloudApiDefinition();

    public CloudApiDefinition() {
        super(2);
    }

    @Override
    public final PSApiCloudInterface invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return (PSApiCloudInterface) CloudApiClient.create((UserAgentProvider) single.p(l1_2.d(UserAgentProvider.class), null, null), (RefreshTokenProvider) single.p(l1_2.d(RefreshTokenProvider.class), null, null));
    }
}
