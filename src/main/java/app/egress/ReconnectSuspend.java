/*
 * Coroutine block that calls stop on the view model's VpnTunnelManager and returns the outcome
 * wrapped in a Result. create makes a fresh copy bound to the same view model with the given
 * scope. invoke runs that copy immediately with C2.j_2.a as input and returns whatever
 * invokeSuspend produced.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class ReconnectSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public ReconnectSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        ReconnectSuspend reconnectSuspend = new ReconnectSuspend(this.viewModel, continuation);
        reconnectSuspend.scope = scope;
        return reconnectSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReconnectSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.scope;
        VpnViewModel viewModel = this.viewModel;
        Object outcome;
        try {
            ((VpnTunnelManager) viewModel.dependencies.vpnTunnelManager).stop();
            outcome = C2.j_2.a;
        } catch (Throwable th) {
            // A throwable from stop is caught and handed to u3.g_2.v. On success the outcome is
            // C2.j_2.a, so the Result carries one or the other.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
