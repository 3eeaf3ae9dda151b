/*
 * Holds the resumption state for VpnViewModel.connect. invokeSuspend stores the incoming result,
 * sets the sign bit of label and re-enters the static connect with the owning view model and this
 * continuation.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for {@link VpnViewModel#connect}. */
public final class ConnectSuspendContinuation extends ContinuationImpl {
    public VpnViewModel L$0;
    public boolean Z$0;
    public Object result;
    public int   label;
    public final VpnViewModel this$0;

    public ConnectSuspendContinuation(VpnViewModel vpnViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = vpnViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Whatever connect returns is passed back unchanged.
        return VpnViewModel.connect(this.this$0, this);
    }
}
