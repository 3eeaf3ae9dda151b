/*
 * Coroutine block that calls stop on the VpnTunnelManager held by the view model's dependencies
 * and returns a Result. create gives every launch a separate instance carrying the view model and
 * scope, and invoke runs that instance directly, returning its invokeSuspend value unchanged to
 * the caller.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class StopTunnelSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public StopTunnelSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        StopTunnelSuspend stopTunnelSuspend = new StopTunnelSuspend(this.viewModel, continuation);
        stopTunnelSuspend.scope = scope;
        return stopTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopTunnelSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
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
            // A throwable from stop lands here; u3.g_2.v turns it into the outcome, while a normal
            // return leaves C2.j_2.a as the outcome.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
