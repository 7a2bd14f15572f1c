/*
 * Coroutine body that delivers a captured ConnectionInfoModel to the stored callback, then ends
 * with Unit without suspending. The model is fixed at construction time, and create carries both
 * the model and the callback into each fresh instance. invoke starts the body on a new instance
 * built by create for the given completion.
 */
package app.vod;

import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConnectionInfoCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;
   /**
    * The callback receives this same reference, not a copy.
    */
   public final ConnectionInfoModel $model;

   public ConnectionInfoCallbackJob(Function1 callback, ConnectionInfoModel model, Continuation completion) {
      super(2, completion);
      this.$callback = callback;
      this.$model = model;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Both captured values must be forwarded here, or the new instance would run with a null
      // callback or model.
      return new ConnectionInfoCallbackJob(this.$callback, this.$model, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ConnectionInfoCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failure Result is rethrown before the model is handed on.
      ResultKt.throwOnFailure(result);
      this.$callback.invoke(this.$model);
      return Unit.INSTANCE;
   }
}
