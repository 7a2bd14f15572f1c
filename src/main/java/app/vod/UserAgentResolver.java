package app.vod;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;

import mq.l1_2;
import mq.n0_2;

public final class UserAgentResolver extends n0_2 implements lq.a_2 {
    public final fx.a_2 component;

    public UserAgentResolver(fx.a_2 component) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        fx.a_2 source = this.component;
        // Resolve the UserAgentProvider from the component's own scope when it has one, else from Koin's root
        return source instanceof fx.c_2 ? ((fx.c_2) source).d().p(l1_2.d(UserAgentProvider.class), null, null)
                : source.getKoin().I().h().p(l1_2.d(UserAgentProvider.class), null, null);
    }
}
