/*
 * The continuation object for controller.fetchFallback. invokeSuspend stores the incoming result,
 * sets the sign bit of label, and re-enters fetchFallback with null arguments and itself as the
 * continuation.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TunnelStepContinuation extends ContinuationImpl {
    public TunnelStep step;
    public Object result;
    public int label;
    public final TunnelManager controller;

    public TunnelStepContinuation(TunnelManager controller, Continuation continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.controller.fetchFallback(null, null, this);
    }
}
