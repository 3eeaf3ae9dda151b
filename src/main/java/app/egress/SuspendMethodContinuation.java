/*
 * Holds the resumption state for VpnViewModel's suspending probeNode. Each resume stores the
 * incoming result, flags label, and calls probeNode again with this object as its continuation and
 * null for the other nine arguments.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for the suspending {@link VpnViewModel#probeNode}.
 */
public final class SuspendMethodContinuation extends ContinuationImpl {
    public VpnViewModel L$0;
    public Boolean L$1;
    public int I$0;
    public Object result;
    public int label;
    public final VpnViewModel this$0;

    public SuspendMethodContinuation(VpnViewModel vpnViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = vpnViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the lower bits intact, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.probeNode(null, null, null, null, null, null, null, null, null, this);
    }
}
