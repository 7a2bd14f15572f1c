/*
 * Coroutine body that hands a captured HashMap to the stored callback and then returns Unit in one
 * step. create builds a fresh instance carrying the same map and callback for the given
 * completion, and invoke runs that instance instead of this one.
 */
package app.vod;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MapCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;
   /**
    * The callback gets this exact map object, so changes made to it before the body runs are
    * visible to the callback.
    */
   public final HashMap $map;

   public MapCallbackJob(Function1 callback, HashMap map, Continuation completion) {
      super(2, completion);
      this.$callback = callback;
      this.$map = map;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Both captures are passed on so that the new instance delivers the same map.
      return new MapCallbackJob(this.$callback, this.$map, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((MapCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed result is rethrown here instead of being passed to the callback.
      ResultKt.throwOnFailure(result);
      this.$callback.invoke(this.$map);
      return Unit.INSTANCE;
   }
}
