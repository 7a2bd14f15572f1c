/*
 * Passes each of the seven LoginCallback methods, with its arguments unchanged, to one
 * InitCallback built from the same request and settings. This class keeps no state besides that
 * delegate, so all of its behaviour, including the no-op cases, comes from InitCallback.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import app.streaming.DnsInfoModel;
import callback.LoginCallback;
import com.dorvobex.purplesdk.sdkmodels.VpnModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel;
import config.LoginSettings;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The callback of a login's account check (PSLoginRequest.init): the reply is stored as the
 * connection and reported to the request's listeners, as InitCallback does.
 */
public final class PSLoginRequest$init$1$1 implements LoginCallback {
    /**
     * Created once in the constructor, so every reply this object receives goes to the same
     * InitCallback instance and shares whatever state it keeps.
     */
    private final InitCallback callback;

    public PSLoginRequest$init$1$1(PSLoginRequest request, LoginSettings settings) {
        this.callback = new InitCallback(request, settings);
    }

    @Override
    public void onSdkResponse(Object o) {
        callback.onSdkResponse(o);
    }

    @Override
    public void onSdkError(Throwable throwable) {
        callback.onSdkError(throwable);
    }

    @Override
    public void onSdkResponseWithDns(Object o, DnsInfoModel dnsInfoModel) {
        callback.onSdkResponseWithDns(o, dnsInfoModel);
    }

    @Override
    public void onSdkToken(String token) {
        callback.onSdkToken(token);
    }

    @Override
    public void onSdkResponseInInputStream(InputStream inputStream) {
        callback.onSdkResponseInInputStream(inputStream);
    }

    @Override
    public void onSdkCategory(ArrayList<CategoryModel> categories) {
        callback.onSdkCategory(categories);
    }

    @Override
    public void onSdkVpnResponse(VpnModel vpn) {
        callback.onSdkVpnResponse(vpn);
    }
}
