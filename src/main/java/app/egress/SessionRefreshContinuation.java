/*
 * Continuation object for the static VpnViewModel.refreshSession, with fields for the view model
 * and a SessionSnapshot. On resume it stores the result, sets the top bit of label and calls
 * refreshSession with the owner, null and itself.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import store.vpnvendor.vpnclient.panel.SessionSnapshot;

public final class SessionRefreshContinuation extends ContinuationImpl {
    public VpnViewModel viewModel;
    public SessionSnapshot snapshot;
    public Object result;
    public int label;
    public final VpnViewModel owner;

    public SessionRefreshContinuation(VpnViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnViewModel.refreshSession(owner, null, this);
    }
}
