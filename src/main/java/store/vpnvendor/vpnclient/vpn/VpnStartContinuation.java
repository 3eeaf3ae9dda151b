/*
 * Carries the saved locals of a suspended TunnelManager.start call. invokeSuspend stores the
 * resumed value, sets the sign bit of label and re-enters start with this object so that start
 * continues from the recorded label.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VpnStartContinuation extends ContinuationImpl {
    public TunnelManager manager;
    public ProbeTarget target;
    public String value;
    public long timestamp;
    public Object result;
    public int label;

    public VpnStartContinuation(Continuation completion) {
        super(completion);
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TunnelManager.start(null, this);
    }
}
