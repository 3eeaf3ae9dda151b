/*
 * Coroutine block whose body calls stop on the view model's VpnTunnelManager and wraps the outcome
 * in a Result. create pairs a fresh instance with the scope and the same view model, and invoke
 * executes that instance right away, passing C2.j_2.a as its input value.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class StartTunnelSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public StartTunnelSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        StartTunnelSuspend startTunnelSuspend = new StartTunnelSuspend(this.viewModel, continuation);
        startTunnelSuspend.scope = scope;
        return startTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartTunnelSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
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
            // A throw from stop is caught rather than rethrown; u3.g_2.v is applied to it, and
            // that value becomes the outcome stored in the Result below.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
