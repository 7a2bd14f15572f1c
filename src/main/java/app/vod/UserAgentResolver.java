/*
 * Produces a UserAgentProvider from Koin each time it is invoked, looking it up through the
 * component it was built with.
 */
package app.vod;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class UserAgentResolver extends Lambda implements Function0 {
    /**
     * Kept so the lookup can choose a scope at call time rather than at construction.
     */
    public final KoinComponent component;

    public UserAgentResolver(KoinComponent component) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        // The lookup passes no qualifier and no parameters, so the plain UserAgentProvider
        // definition is taken, and a new lookup runs on every call.
        KoinComponent source = this.component;
        // Resolve the UserAgentProvider from the component's own scope when it has one, else from Koin's root
        return source instanceof KoinScopeComponent ? ((KoinScopeComponent) source).getScope().get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null)
                : source.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null);
    }
}
