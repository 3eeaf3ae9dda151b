/*
 * Coroutine block launched when the network comes back. If auto-connect is on and the view model
 * is not busy, it resets the retry count, marks the session inactive and calls reconnect with the
 * tag network.
 */
package app.egress;

import android.util.Log;

// Retries the connection right away once the network is back.
public final class NetworkRetryAction extends I2.i implements O2.e_2 {
    public final VpnViewModel viewModel;

    public NetworkRetryAction(VpnViewModel vpnViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new NetworkRetryAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NetworkRetryAction action = (NetworkRetryAction) create((Z2.B) obj, (G2.d_2) obj2);
        C2.j_2 unit = C2.j_2.a;
        // The block's result is discarded, and invoke always returns Unit.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        VpnViewModel vpnViewModel = this.viewModel;
        // Both conditions are checked again here because they may have changed since the network
        // callback launched this block.
        if (vpnViewModel.settings.isAutoConnectEnabled() && !vpnViewModel.isBusy()) {
            Log.d("VpnClient", "network: восстановление — немедленная попытка");
            // Restarts the attempt count from zero before the new reconnect.
            vpnViewModel.retryAttempt = 0;
            vpnViewModel.setActive(false);
            VpnViewModel.reconnect(vpnViewModel, "network");
        }
        return C2.j_2.a;
    }
}
