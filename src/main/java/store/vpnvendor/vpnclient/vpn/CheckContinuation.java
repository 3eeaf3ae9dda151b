/*
 * The continuation object for outer.measure. invokeSuspend stores the incoming result, sets the
 * sign bit of state, and re-enters measure with false and itself.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckContinuation extends ContinuationImpl {

    public ConnectivityProbe tunnel;

    public long elapsed;

    public Object result;

    public int state;
    public final ConnectivityProbe outer;

    public CheckContinuation(ConnectivityProbe connectivityProbe, Continuation continuation) {
        super(continuation);
        this.outer = connectivityProbe;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.outer.measure(false, this);
    }
}
