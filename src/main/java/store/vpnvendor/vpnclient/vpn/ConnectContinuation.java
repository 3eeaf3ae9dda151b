/*
 * Saved state of a suspended VpnConnectCoordinator.relocateBootNode call: its fields keep values
 * across a suspension, and invokeSuspend resumes the call by passing this object back in.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ConnectContinuation extends ContinuationImpl {
    public int state;
    public Object node;
    public String stage;
    public Function0 policy;
    public FailedState server;
    public VpnConnectCoordinator controller;
    public Object result;
    public final VpnConnectCoordinator owner;

    public ConnectContinuation(VpnConnectCoordinator vpnConnectCoordinator, Continuation completion) {
        super(completion);
        this.owner = vpnConnectCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state marks the re-entry as a resume rather than a fresh call;
        // the other arguments are passed as null.
        this.state |= Integer.MIN_VALUE;
        return this.owner.relocateBootNode(null, null, null, null, this);
    }
}
