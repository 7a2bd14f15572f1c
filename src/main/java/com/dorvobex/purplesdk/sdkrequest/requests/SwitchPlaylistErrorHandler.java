/*
 * Error callback for a playlist switch. Whatever PSError arrives, it continues with
 * PSSwitchProfileRequest.init$proceedSwitchPlaylist, using the stored request, login settings and
 * connection info.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.PSError;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;

import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchPlaylistErrorHandler extends Lambda implements Function1 {
    public final PSSwitchProfileRequest request;
    public final LoginSettings loginParams;
    public final ConnectionInfoModel connectionInfo;

    public SwitchPlaylistErrorHandler(PSSwitchProfileRequest request, LoginSettings loginParams, ConnectionInfoModel connectionInfo) {
        super(1);
        this.connectionInfo = connectionInfo;
        this.request = request;
        this.loginParams = loginParams;
    }

    @Override
    public final Object invoke(Object error) {
        // The error is only checked for null and is never inspected, so any non-null error still
        // lets the switch proceed.
        Intrinsics.checkNotNullParameter((PSError) error, "it");
        PSSwitchProfileRequest.init$proceedSwitchPlaylist(this.request, this.loginParams, this.connectionInfo);
        return Unit.INSTANCE;
    }
}
