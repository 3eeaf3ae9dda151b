/*
 * Callback that calls d() on the continuation it holds, whatever throwable it is given.
 */
package store.vpnvendor.vpnclient.vpn;

public final class CancelHandler implements O2.c_2 {

    public final i3.d_2 handle;

    public CancelHandler(n3.o_2 cancellableContinuation) {
        this.handle = cancellableContinuation;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        ((n3.o_2) this.handle).d();
        return C2.j_2.a;
    }
}
