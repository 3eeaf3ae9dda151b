/*
 * Coroutine block that asks the view model's VpnTunnelManager for a health check and reports
 * whether the tunnel is OK. create builds a fresh instance bound to the same view model and stores
 * the given scope. invoke runs that new instance at once with C2.j_2.a as input, so each launch
 * has its own state.
 */
package app.egress;

import app.util.functional.Failure;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class SourceCheckSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public SourceCheckSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        SourceCheckSuspend sourceCheckSuspend = new SourceCheckSuspend(this.viewModel, continuation);
        sourceCheckSuspend.scope = scope;
        return sourceCheckSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SourceCheckSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.scope;
        VpnViewModel viewModel = this.viewModel;
        Object healthyTunnel;
        try {
            // Any throwable from checkHealth or from reading tunnelOk is caught below and passed
            // to u3.g_2.v, rather than escaping this try directly.
            healthyTunnel = ((VpnTunnelManager) viewModel.dependencies.vpnTunnelManager)
                                        .checkHealth()
                                        .tunnelOk;
        } catch (Throwable th) {
            healthyTunnel = u3.g_2.v(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A Failure outcome becomes Boolean.FALSE, so a check that throws reads the same as an
        // unhealthy tunnel.
        return healthyTunnel instanceof Failure ? fallback : healthyTunnel;
    }
}
