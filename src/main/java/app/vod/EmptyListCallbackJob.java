package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.p_2;

/**
 * Job that hands an empty list to $callback and finishes without suspending.
 */
public final class EmptyListCallbackJob extends p_2 implements Function2 {
   public final Function1 $callback;

   public EmptyListCallbackJob(Function1 callback, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new EmptyListCallbackJob(this.$callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((EmptyListCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // A new list per run, so no two callbacks ever share one list object.
      this.$callback.invoke(new ArrayList());
      return y2_2.a;
   }
}
