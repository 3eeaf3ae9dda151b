/*
 * Holds the resumption state for VpnViewModel.refreshStatus, with one extra field typed as a
 * PanelHttpClient. Each resume stores the result, marks label and calls the static refreshStatus
 * again with the owning view model and this continuation.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;

/** Continuation for {@link VpnViewModel#refreshStatus}. */
public final class StatusSuspendContinuation extends ContinuationImpl {
    public VpnViewModel L$0;
    public PanelHttpClient L$1;
    public boolean Z$0;
    public Object result;
    public int label;
    public final VpnViewModel this$0;

    public StatusSuspendContinuation(VpnViewModel vpnViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = vpnViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit leaves the state number readable, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return VpnViewModel.refreshStatus(this.this$0, this);
    }
}
