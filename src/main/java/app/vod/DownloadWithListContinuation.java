/*
 * Resume state for StreamNameRepository.parentalControlNames. On resumption, invokeSuspend records
 * the delivered value, sets the resume flag in label and re-enters that method, passing itself as
 * the continuation.
 */
package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadWithListContinuation extends ContinuationImpl {
   public long J$0;
   public ArrayList L$0;
   public Object result;
   /**
    * The sign bit of label marks a resumed call; the lower bits select the step.
    */
   public int label;
   public final StreamNameRepository this$0;

   public DownloadWithListContinuation(StreamNameRepository repository, Continuation completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the call as a resumption of the suspended method
      this.label |= Integer.MIN_VALUE;
      return this.this$0.parentalControlNames(0L, null, this);
   }
}
