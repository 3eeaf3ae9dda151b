/*
 * Coroutine block that runs a health check through the view model's VpnTunnelManager and returns
 * the check's result, or null when it failed. create gives each launch its own instance bound to
 * the view model and scope, and invoke runs that instance at once.
 */
package app.egress;

import app.util.functional.Failure;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class ProbeSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public ProbeSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        ProbeSuspend probeSuspend = new ProbeSuspend(this.viewModel, continuation);
        probeSuspend.scope = scope;
        return probeSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProbeSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.scope;
        VpnViewModel viewModel = this.viewModel;
        Object health;
        try {
            // A throwable from checkHealth is caught and passed to u3.g_2.v instead of propagating
            // from this try.
            health = ((VpnTunnelManager) viewModel.dependencies.vpnTunnelManager).checkHealth();
        } catch (Throwable th) {
            health = u3.g_2.v(th);
        }
        // A Failure outcome collapses to null, so callers must treat null as a failed check rather
        // than expect an exception.
        return health instanceof Failure ? null : health;
    }
}
