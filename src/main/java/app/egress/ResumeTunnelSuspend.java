/*
 * Coroutine block that stops the tunnel through the view model's VpnTunnelManager and then
 * switches auto-start off in AutoStartSettings. Unlike the sibling blocks, it reports nothing
 * about how the stop went: the catch result is dropped and invoke returns C2.j_2.a. create still
 * builds a fresh instance per launch holding the scope.
 */
package app.egress;

import settings.AutoStartSettings;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class ResumeTunnelSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public ResumeTunnelSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        ResumeTunnelSuspend resumeTunnelSuspend = new ResumeTunnelSuspend(this.viewModel, continuation);
        resumeTunnelSuspend.scope = scope;
        return resumeTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResumeTunnelSuspend resumeTunnelSuspend = (ResumeTunnelSuspend) create((Z2.B) scope, (G2.d_2) continuation);
        C2.j_2 unit = C2.j_2.a;
        resumeTunnelSuspend.invokeSuspend(unit);
        // invoke returns C2.j_2.a whatever invokeSuspend yields, so callers get no outcome from
        // this block.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        VpnViewModel viewModel = this.viewModel;
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.scope;
        try {
            ((VpnTunnelManager) viewModel.dependencies.vpnTunnelManager).stop();
        } catch (Throwable th) {
            // The value from u3.g_2.v is discarded. Catching here keeps a throw from stop from
            // skipping the setEnabled(false) call that follows, so auto-start is disabled after
            // every stop attempt.
            u3.g_2.v(th);
        }
        ((AutoStartSettings) viewModel.dependencies.autoStartSettings).setEnabled(false);
        return C2.j_2.a;
    }
}
