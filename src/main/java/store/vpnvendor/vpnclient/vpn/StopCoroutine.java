/*
 * A coroutine body that calls shutdown on the controller's options. A throwable from that call is
 * caught and wrapped by u3.g_2.v, so it is returned inside the C2.g_2 result instead of being
 * thrown to the caller.
 */
package store.vpnvendor.vpnclient.vpn;

public final class StopCoroutine extends I2.i implements O2.e_2 {

    public Object scope;
    public final TunnelConnector2 controller;

    public StopCoroutine(TunnelConnector2 controller, G2.d_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final G2.d_2 create(Object continuation, G2.d_2 obj) {
        // Each start gets a new instance that carries the given scope, so concurrent runs do not
        // share the scope field.
        StopCoroutine coroutine = new StopCoroutine(controller, obj);
        coroutine.scope = continuation;
        return coroutine;
    }

    @Override
    public final Object invoke(Object suspendResult, Object obj) {
        return ((StopCoroutine) create(
                (Z2.B) suspendResult,
                (G2.d_2) obj
        )).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        Z2.B scope = (Z2.B) this.scope;
        TunnelConnector2 manager = controller;
        Object suspendResult;
        try {
            manager.options.shutdown();
            suspendResult = C2.j_2.a;
        } catch (Throwable th) {
            // The failure is captured as a value, so callers must inspect the result to learn that
            // shutdown failed.
            suspendResult = u3.g_2.v(th);
        }
        return new C2.g_2(suspendResult);
    }
}
