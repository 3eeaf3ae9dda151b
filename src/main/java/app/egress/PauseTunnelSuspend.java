/*
 * Coroutine block that asks the view model's VpnTunnelManager to stop and returns a Result
 * describing how that went. create produces a per-launch instance holding the scope and view
 * model, and invoke runs it at once, returning the Result from invokeSuspend.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class PauseTunnelSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public PauseTunnelSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        PauseTunnelSuspend pauseTunnelSuspend = new PauseTunnelSuspend(this.viewModel, continuation);
        pauseTunnelSuspend.scope = scope;
        return pauseTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PauseTunnelSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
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
            // When stop throws, the throwable is passed to u3.g_2.v and that value is the outcome;
            // a normal return gives C2.j_2.a instead.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
