package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import lq.a_2;
import yp.b_2;
import zp.p_2;

/**
 * Job that runs $action once per launch with no arguments and finishes without suspending.
 */
public final class InvokeActionJob extends p_2 implements Function2 {
   public final a_2 $action;

   public InvokeActionJob(a_2 action, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$action = action;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Each launch gets a fresh instance holding the same action.
      return new InvokeActionJob(this.$action, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((InvokeActionJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // Reached only after both preceding calls return.
      this.$action.invoke();
      return y2_2.a;
   }
}
