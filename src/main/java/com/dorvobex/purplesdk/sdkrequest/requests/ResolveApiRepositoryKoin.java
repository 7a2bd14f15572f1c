package com.dorvobex.purplesdk.sdkrequest.requests;

import fx.c_2;

import lq.a_2;

import mq.l1_2;
import mq.n0_2;

import app.streaming.StreamService;

public final class ResolveApiRepositoryKoin extends n0_2 implements a_2 {
    public final PSSwitchProfileRequest this$0;

    public ResolveApiRepositoryKoin(PSSwitchProfileRequest psSwitchProfileRequest) {
        super(0);
        this.this$0 = psSwitchProfileRequest;
    }

    /**
     * Looks up a StreamService on every call, through d() when this$0 is a c_2 and through
     * getKoin() otherwise. Nothing is cached here.
     */
    @Override
    public final Object invoke() {
        fx.a_2 component = this.this$0;
        return (StreamService) (component instanceof c_2 ? ((c_2) component).d().p(l1_2.d(StreamService.class), null, null) : component.getKoin().I().h().p(l1_2.d(StreamService.class), null, null));
    }
}
