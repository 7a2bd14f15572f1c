package app.vod;

import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.p_2;

/**
 * Job that hands the captured ConnectionInfoModel to $callback unchanged and finishes without
 * suspending.
 */
public final class ConnectionInfoCallbackJob extends p_2 implements Function2 {
   public final Function1 $callback;
   public final ConnectionInfoModel $model;

   public ConnectionInfoCallbackJob(Function1 callback, ConnectionInfoModel model, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$callback = callback;
      this.$model = model;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The new instance shares the same callback and the same model reference.
      return new ConnectionInfoCallbackJob(this.$callback, this.$model, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ConnectionInfoCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // Reached only after both preceding calls return.
      this.$callback.invoke(this.$model);
      return y2_2.a;
   }
}
