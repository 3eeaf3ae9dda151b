/*
 * A coroutine body that calls shutdown on the owner's options and reports the outcome as a C2.g_2
 * value. A throwable from shutdown is wrapped by u3.g_2.v instead of escaping, so the caller gets
 * a result either way.
 */
package store.vpnvendor.vpnclient.vpn;

public final class CloseCoroutine extends I2.i implements O2.e_2 {

    public Object value;

    public final TunnelConnector2 owner;

    public CloseCoroutine(TunnelConnector2 owner, G2.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final G2.d_2 create(Object continuation, G2.d_2 obj) {
        // Each start gets its own instance with the scope stored in value, so runs never share
        // that field.
        CloseCoroutine coroutine = new CloseCoroutine(owner, obj);
        coroutine.value = continuation;
        return coroutine;
    }

    @Override
    public final Object invoke(Object suspendResult, Object obj) {
        return ((CloseCoroutine) create(
                (Z2.B) suspendResult,
                (G2.d_2) obj
        )).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.value;
        TunnelConnector2 manager = owner;
        Object suspendResult;
        try {
            manager.options.shutdown();
            suspendResult = C2.j_2.a;
        } catch (Throwable th) {
            suspendResult = u3.g_2.v(th);
        }
        return new C2.g_2(suspendResult);
    }
}
