/*
 * The continuation object for outer.measure. invokeSuspend stores the incoming result, sets the
 * sign bit of state, and re-enters measure with false and itself.
 */
package store.vpnvendor.vpnclient.vpn;

public final class CheckContinuation extends I2.c_2 {

    public ConnectivityProbe tunnel;

    public long elapsed;

    public Object result;

    public int state;
    public final ConnectivityProbe outer;

    public CheckContinuation(ConnectivityProbe connectivityProbe, G2.d_2 continuation) {
        super(continuation);
        this.outer = connectivityProbe;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.outer.measure(false, this);
    }
}
