/*
 * Coroutine block that calls stop on the view model's VpnTunnelManager and returns the outcome as
 * a Result. create makes an instance per launch that remembers the scope and the view model, and
 * invoke runs invokeSuspend on that instance straight away, returning its Result.
 */
package app.egress;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class RetryTunnelSuspend extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnViewModel viewModel;

    public RetryTunnelSuspend(VpnViewModel viewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 continuation) {
        RetryTunnelSuspend retryTunnelSuspend = new RetryTunnelSuspend(this.viewModel, continuation);
        retryTunnelSuspend.scope = scope;
        return retryTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RetryTunnelSuspend) create((Z2.B) scope, (G2.d_2) continuation)).invokeSuspend(C2.j_2.a);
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
            // A throwable from stop does not leave the block directly; it is passed to u3.g_2.v,
            // and the Result carries that value in place of C2.j_2.a.
            outcome = u3.g_2.v(th);
        }
        return new Result(outcome);
    }
}
