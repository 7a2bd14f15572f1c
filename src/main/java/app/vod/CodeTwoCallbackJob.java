package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.a_2;
import zp.p_2;

/**
 * Job that hands the value built from 2 to $callback and finishes without suspending.
 */
public final class CodeTwoCallbackJob extends p_2 implements Function2 {
   public final Function1 $callback;

   public CodeTwoCallbackJob(Function1 callback, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Each launch gets a fresh instance holding the same callback.
      return new CodeTwoCallbackJob(this.$callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((CodeTwoCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // Reached only after both preceding calls return.
      this.$callback.invoke(a_2.f(2));
      return y2_2.a;
   }
}
