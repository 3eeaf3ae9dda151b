/*
 * Saved state of a suspended TunnelConnector.tryConnect call, keeping its start time and the
 * connector across suspensions.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public int state;
    public long startedAt;
    public TunnelConnector pending;
    public Object result;
    public final TunnelConnector owner;

    public RetryContinuation(TunnelConnector tunnelConnector, Continuation completion) {
        super(completion);
        this.owner = tunnelConnector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry as a resume by setting the sign bit of state, then calls tryConnect
        // with null, null and false plus this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.tryConnect(null, null, false, this);
    }
}
