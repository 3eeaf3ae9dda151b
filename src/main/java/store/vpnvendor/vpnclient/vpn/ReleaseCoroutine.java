/*
 * A coroutine body that calls shutdown on the controller's options. It turns any throwable into a
 * value through u3.g_2.v and returns it wrapped in C2.g_2, so a failed shutdown never propagates
 * as an exception from this body.
 */
package store.vpnvendor.vpnclient.vpn;

public final class ReleaseCoroutine extends I2.i implements O2.e_2 {

    public Object value;

    public final TunnelConnector2 controller;

    public ReleaseCoroutine(TunnelConnector2 controller, G2.d_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final G2.d_2 create(Object continuation, G2.d_2 obj) {
        // A fresh instance is built per start and given the scope, so the mutable value field
        // belongs to one run only.
        ReleaseCoroutine coroutine = new ReleaseCoroutine(controller, obj);
        coroutine.value = continuation;
        return coroutine;
    }

    @Override
    public final Object invoke(Object suspendResult, Object obj) {
        return ((ReleaseCoroutine) create(
                (Z2.B) suspendResult,
                (G2.d_2) obj
        )).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.value;
        TunnelConnector2 manager = this.controller;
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
