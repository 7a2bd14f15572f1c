package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.a_2;
import zp.p_2;

/**
 * Job reporting whether the captured list has entries: 1 if it does, 8 if it is empty.
 */
public final class ListNonEmptyCallbackJob extends p_2 implements Function2 {
   public final Function1 $callback;
   public final ArrayList $list;

   public ListNonEmptyCallbackJob(ArrayList list, Continuation completion, Function1 callback) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$list = list;
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The new instance shares the same list reference, so the check sees its contents at run
      // time.
      return new ListNonEmptyCallbackJob(this.$list, completion, this.$callback);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ListNonEmptyCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // Checked when the job runs, not when it is built.
      if (!this.$list.isEmpty()) {
         this.$callback.invoke(a_2.f(1));
      } else {
         this.$callback.invoke(a_2.f(8));
      }

      return y2_2.a;
   }
}
