/*
 * Coroutine block that calls stop on the VpnTunnelManager from the view model's dependencies and
 * hands back a Result with the outcome. create binds a new instance to the scope and view model
 * for every launch, and invoke immediately runs invokeSuspend on it.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class ClearSessionSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public ClearSessionSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        ClearSessionSuspend clearSessionSuspend = new ClearSessionSuspend(this.viewModel, continuation);
        clearSessionSuspend.scope = scope;
        return clearSessionSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearSessionSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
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
            // Errors from stop are caught here; the value from u3.g_2.v replaces C2.j_2.a as the
            // outcome, so the Result reflects whether stop returned normally.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
