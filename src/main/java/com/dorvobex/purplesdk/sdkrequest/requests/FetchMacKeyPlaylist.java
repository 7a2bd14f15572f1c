/*
 * Two-argument callback that posts a mac_id and mac_key form to the mackey URL from the request's
 * psData. The reply goes to PSLoginRequest$fetchMacKeyPlaylist$1$1 along with the captured
 * connection settings. The repository and URL are taken from the owning PSLoginRequest each time
 * it runs.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.MultipartBody;

import app.streaming.StreamService;

public final class FetchMacKeyPlaylist extends Lambda implements Function2 {
    public final PSLoginRequest this$0;
    public final LoginSettings $connectionData;

    public FetchMacKeyPlaylist(PSLoginRequest pSLoginRequest, LoginSettings connectionData) {
        super(2);

        this.this$0 = pSLoginRequest;
        this.$connectionData = connectionData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String macId = (String) obj;
        String macKey = (String) obj2;
        Intrinsics.checkNotNullParameter(macId, "macId");
        Intrinsics.checkNotNullParameter(macKey, "macKey");
        StreamService psApiRepository = this.this$0.getPsApiRepository();
        // Read at call time, so a URL changed after this callback was built is the one used.
        String playlistUrl = this.this$0.getPsData().urls.getMackey();
        Intrinsics.checkNotNullParameter(macId, "macId");
        Intrinsics.checkNotNullParameter(macKey, "macKey");
        // The form has exactly two parts, and the third argument is null where
        // PostLoginFormRequest passes headers from buildAuthHeaders.
        psApiRepository.postForm(playlistUrl, new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("mac_id", macId).addFormDataPart("mac_key", macKey).build(), null, new PSLoginRequest$fetchMacKeyPlaylist$1$1(this.this$0, this.$connectionData));
        return Unit.INSTANCE;
    }
}
