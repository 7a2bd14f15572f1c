/*
 * Resume state for PSEpgDownloaderParser.sendBroadcast. The fields are typed to hold a parser and
 * a CurrentStatus across suspension. invokeSuspend saves the delivered value, flags label and
 * re-enters sendBroadcast with this object as its continuation.
 */
package app.vod;

import com.dorvobex.purplesdk.sdkparse.CurrentStatus;
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendBroadcastContinuation extends ContinuationImpl {
   public PSEpgDownloaderParser L$0;
   public CurrentStatus L$1;
   public Object result;
   /**
    * Only the lower bits of label encode the step; the sign bit set in invokeSuspend marks a
    * resumption.
    */
   public int label;
   public final PSEpgDownloaderParser this$0;

   public SendBroadcastContinuation(PSEpgDownloaderParser parser, Continuation completion) {
      super(completion);
      this.this$0 = parser;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the call as a resumption of the suspended method
      this.label |= Integer.MIN_VALUE;
      return this.this$0.sendBroadcast(null, this);
   }
}
