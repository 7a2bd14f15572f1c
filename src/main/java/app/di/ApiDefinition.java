package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import network.ApiClient;

/**
 * Creates PSApiInterface from ApiClient using only the UserAgentProvider binding. Unlike
 * CloudApiDefinition, it takes no RefreshTokenProvider. The cast fails if create returns another
 * type.
 */
public final class ApiDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, PSApiInterface> {
    public static final ApiDefinition INSTANCE = new ApiDefinition();

    public ApiDefinition() {
        super(2);
    }

    @Override
    public final PSApiInterface invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return (PSApiInterface) ApiClient.create((UserAgentProvider) single.p(l1_2.d(UserAgentProvider.class), null, null));
    }
}
