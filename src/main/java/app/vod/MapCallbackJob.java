package app.vod;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.p_2;

/**
 * Job that hands the captured map to $callback and finishes without suspending.
 */
public final class MapCallbackJob extends p_2 implements Function2 {
   public final Function1 $callback;
   public final HashMap $map;

   public MapCallbackJob(Function1 callback, HashMap map, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$callback = callback;
      this.$map = map;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The new instance shares the same map reference, so changes made before the run are
      // visible.
      return new MapCallbackJob(this.$callback, this.$map, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((MapCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // Reached only after both preceding calls return.
      this.$callback.invoke(this.$map);
      return y2_2.a;
   }
}
