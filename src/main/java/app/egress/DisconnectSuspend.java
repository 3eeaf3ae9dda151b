/*
 * Coroutine block that stops the tunnel through the view model's VpnTunnelManager and reports the
 * outcome as a Result. Each launch goes through create, which copies the view model into a new
 * instance and records the scope, and invoke then runs invokeSuspend on that instance straight
 * away.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class DisconnectSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public DisconnectSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        DisconnectSuspend disconnectSuspend = new DisconnectSuspend(this.viewModel, continuation);
        disconnectSuspend.scope = scope;
        return disconnectSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisconnectSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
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
            // stop throwing does not end this block; the caught throwable goes to u3.g_2.v, and
            // its value becomes the Result content in place of C2.j_2.a.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
