/*
 * Carries VpnViewModel.registerDevice across suspensions. The public fields are not set in this
 * class. invokeSuspend stores the resumed result and sends control back into registerDevice with
 * this object as its continuation.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelSuspendContinuation extends ContinuationImpl {
   public Object scope;
   public String name;
   public Object payload;
   public Integer count;
   public Integer maxCount;
   public String label;
   public Long timestamp;
   public String token;
   public Object result;
   public int state;
   public final VpnViewModel owner;

   public ViewModelSuspendContinuation(VpnViewModel owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Store the result, flag the resume and re-enter the suspend function.
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      // registerDevice receives null for its six other parameters, along with this instance, whose
      // state now has its top bit set.
      return this.owner.registerDevice(null, null, null, null, null, null, this);
   }
}
