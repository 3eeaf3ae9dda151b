/*
 * Saved state of a suspended VpnConnectCoordinator.connect call, including a Mutex, a host and a
 * pending value that outlive each suspension.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResolveContinuation extends ContinuationImpl {
    public int state;
    public Mutex policy;
    public VpnConnectCoordinator controller;
    public String host;
    public Object pending;
    public Object outcome;
    public final VpnConnectCoordinator owner;

    public ResolveContinuation(VpnConnectCoordinator vpnConnectCoordinator, Continuation completion) {
        super(completion);
        this.owner = vpnConnectCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.outcome = result;
        // The sign bit in state marks the re-entry into connect as a resume; connect is called
        // with null arguments and this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.connect(null, null, this);
    }
}
