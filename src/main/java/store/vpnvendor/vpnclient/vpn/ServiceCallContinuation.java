/*
 * Keeps the state of a suspended TunnelConnector.callService call. On resume it saves the result,
 * sets the sign bit of label and re-enters callService on owner with null and zero arguments and
 * this continuation.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {
    public int savedValue;
    public Object result;
    public int label;
    public final TunnelConnector owner;

    public ServiceCallContinuation(TunnelConnector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.callService(null, null, null, 0, null, null, this);
    }
}
