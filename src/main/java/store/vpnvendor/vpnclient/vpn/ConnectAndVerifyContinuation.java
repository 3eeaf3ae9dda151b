/*
 * Carries the state of a suspended TunnelManager.connectAndVerify call across resumptions. Its
 * fields hold the config, routes, outcome and egress result gathered so far, together with the
 * attempt counters.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class ConnectAndVerifyContinuation extends ContinuationImpl {
    public int attempt;
    public int retries;
    public long startTime;

    public TunnelManager owner;
    public VpnEvents routes;
    public ConfigResponse config;
    public Object result;
    public ConnectOutcome outcome;
    public ProbeResult egress;
    public int resumeState;
    public Function0 policy;
    public int step;
    public int count;
    public final TunnelManager receiver;

    public ConnectAndVerifyContinuation(
        TunnelManager receiver,
        Continuation continuation
    ) {
        super(continuation);
        this.receiver = receiver;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The result is stored and the top bit of resumeState is set. Then connectAndVerify on
        // receiver is re-entered with this continuation as its last argument.
        this.resumeState |= Integer.MIN_VALUE;
        return receiver.connectAndVerify(
            null,
            null,
            this
        );
    }
}
