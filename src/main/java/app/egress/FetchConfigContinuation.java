/*
 * Continuation object for VpnViewModel.runProbe, with fields for its ProbeTrigger, ProbeResult,
 * attempt count and force flag. On resume it stores the result, sets the top bit of label and
 * calls runProbe again with null, 0 and false arguments and itself.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.vpn.failover.ProbeTrigger;
import store.vpnvendor.vpnclient.vpn.ProbeResult;

public final class FetchConfigContinuation extends ContinuationImpl {
    public VpnViewModel viewModel;
    public ProbeTrigger trigger;
    public ProbeResult probeResult;
    public int attempt;
    public boolean force;
    public Object result;
    public int label;
    public final VpnViewModel owner;

    public FetchConfigContinuation(VpnViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.runProbe(null, null, 0, false, this);
    }
}
