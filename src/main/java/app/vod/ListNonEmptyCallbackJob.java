/*
 * Coroutine body that reports whether a captured ArrayList has any elements. The callback receives
 * the boxed integer 1 when the list is non-empty and 8 when it is empty, and the body then returns
 * Unit. create rebuilds the job with the same list and callback, in the constructor's list,
 * completion, callback order.
 */
package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ListNonEmptyCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;
   public final ArrayList $list;

   /**
    * The argument order here differs from the other jobs in this package: list first, callback
    * last.
    */
   public ListNonEmptyCallbackJob(ArrayList list, Continuation completion, Function1 callback) {
      super(2, completion);
      this.$list = list;
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ListNonEmptyCallbackJob(this.$list, completion, this.$callback);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ListNonEmptyCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      // The check runs when the body executes, not at construction. A list that gained one item
      // after construction reports 1; a list that is still empty reports 8.
      if (!this.$list.isEmpty()) {
         this.$callback.invoke(Boxing.boxInt(1));
      } else {
         this.$callback.invoke(Boxing.boxInt(8));
      }

      return Unit.INSTANCE;
   }
}
