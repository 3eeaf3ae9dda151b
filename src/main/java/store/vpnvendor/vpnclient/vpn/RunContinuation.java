/*
 * The continuation object for owner.runFailoverLoop. Its fields keep the client, the targets and
 * budget, the index and count, and the elapsed, start and deadline times. invokeSuspend stores the
 * incoming result, sets the sign bit of state, and re-enters the loop with null and zero arguments
 * and itself as the continuation.
 */
package store.vpnvendor.vpnclient.vpn;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class RunContinuation extends ContinuationImpl {

    public TunnelManager controller;

    public PanelHttpClient client;

    public String host;

    public String url;

    public VpnEvents probe;

    public Function0 callback;

    public FailoverBudget target;

    public List targets;

    public Ref.IntRef ref;

    public VpnState resultHolder;

    public int index;

    public int count;

    public long elapsed;

    public long startTime;

    public long deadline;

    public Object result;

    public int state;
    public final TunnelManager owner;

    public RunContinuation(TunnelManager tunnelConnector2, Continuation continuation) {
        super(continuation);
        this.owner = tunnelConnector2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return owner.runFailoverLoop(null, null, 0, null, null, null, null, this);
    }
}
