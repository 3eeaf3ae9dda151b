/*
 * Runs VpnTunnelManager.stop for the view model inside a coroutine block. It returns the outcome
 * wrapped in a C2.g_2 value instead of throwing, so the caller can check for success or failure.
 */
package app.egress;

import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

// Stops the tunnel and wraps the outcome in a Result.
public final class StopTunnelAction extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public StopTunnelAction(VpnViewModel vpnViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        StopTunnelAction stopTunnelAction = new StopTunnelAction(this.viewModel, continuation);
        // Keeps the scope argument passed to create; invokeSuspend never reads it.
        stopTunnelAction.scope = obj;
        return stopTunnelAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopTunnelAction) create((Z2.B) obj, (G2.d_2) obj2)).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        VpnViewModel vpnViewModel = this.viewModel;
        Object outcome;
        try {
            ((VpnTunnelManager) vpnViewModel.services.tunnelManager).stop();
            outcome = C2.j_2.a;
        } catch (Throwable th) {
            // Any Throwable from stop, runtime errors included, is turned into a failure value
            // here rather than passed up to the caller.
            outcome = u3.g_2.v(th);
        }
        return new C2.g_2(outcome);
    }
}
