package com.dorvobex.purplesdk.sdkrequest.requests;

import core.LoginSettings;

import kotlin.jvm.functions.Function2;

import lp.y2_2;

import mq.l0_2;
import mq.n0_2;

import okhttp3.MultipartBody;

import app.streaming.StreamService;

/**
 * Posts the MAC id and key as form fields mac_id and mac_key to the MAC-key url taken from psData.
 * The response, with the connection data, goes to PSLoginRequest$fetchMacKeyPlaylist$1$1.
 */
public final class FetchMacKeyPlaylist extends n0_2 implements Function2 {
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
        l0_2.p(macId, "macId");
        l0_2.p(macKey, "macKey");
        StreamService psApiRepository = this.this$0.getPsApiRepository();
        String playlistUrl = this.this$0.getPsData().urls.getMackey();
        l0_2.p(macId, "macId");
        l0_2.p(macKey, "macKey");
        // Unlike PostLoginFormRequest, no auth headers are sent here; the credentials travel only
        // in the form body.
        psApiRepository.postForm(playlistUrl, new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("mac_id", macId).addFormDataPart("mac_key", macKey).build(), null, new PSLoginRequest$fetchMacKeyPlaylist$1$1(this.this$0, this.$connectionData));
        return y2_2.a;
    }
}
