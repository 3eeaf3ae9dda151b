/*
 * Receives Android network callbacks for the view model and routes them by mode. In mode 0 it
 * handles network gain and loss for auto-connect: it marks the state as waiting and, on gain,
 * launches NetworkRetryAction when a connect is worthwhile. In any other mode it asks for a
 * failover probe, ignoring events about the tunnel's own network.
 */
package app.egress;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.vpn.failover.FailoverController;
import app.vpn.failover.ProbeTrigger;

// Mode 0 drives auto-connect on network changes; any other mode feeds failover probes.
public final class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {
    public final int mode;
    public final VpnViewModel viewModel;

    public NetworkMonitorCallback(VpnViewModel vpnViewModel, int mode) {
        super();
        this.mode = mode;
        this.viewModel = vpnViewModel;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.mode) {
            case 0: {
                Log.d("VpnClient", "network: onAvailable");
                VpnViewModel vpnViewModel = this.viewModel;
                // While a node switch is under way, a gained network never triggers auto-connect.
                if (vpnViewModel.switchingNode) {
                    Log.d("VpnClient", "network: смена ноды — auto-connect подавлен");
                } else if (vpnViewModel.container.primarySettings.isAutoConnectEnabled()) {
                    FailoverController failoverController = vpnViewModel.container.failover;
                    boolean failoverActive;
                    // Reads active under the controller's lock; no auto-connect is started while
                    // failover is active.
                    synchronized (failoverController.lock) {
                        failoverActive = failoverController.active;
                    }
                    if (!failoverActive && !vpnViewModel.isBusy()) {
                        ConnectionState connectionState = ((MainUiState) vpnViewModel.uiState.getValue()).vpnState;
                        // Only a state other than CONNECTED or CONNECTING leads to a retry, so a
                        // live or pending tunnel is left alone.
                        if (connectionState != ConnectionState.CONNECTED && connectionState != ConnectionState.CONNECTING) {
                            // Marks the state as waiting, notifies the view model, then launches
                            // the retry block, which checks auto-connect and busy again before
                            // reconnecting.
                            VpnViewModel.markWaiting(vpnViewModel, StateReason.UNKNOWN);
                            VpnViewModel.onNetworkAvailable(vpnViewModel);
                            BuildersKt.launch(ViewModelKt.getViewModelScope(vpnViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NetworkRetryAction(vpnViewModel, null));
                        }
                    }
                }
                return;
            }
            default: {
                VpnViewModel vpnViewModel = this.viewModel;
                // Events about the tunnel network itself are ignored, so the VPN coming up or down
                // does not trigger probes.
                if (!VpnViewModel.isTunnelNetwork(vpnViewModel, network)) {
                    VpnViewModel.requestProbe(vpnViewModel, ProbeTrigger.NETWORK_RESTORED);
                }
                return;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.mode) {
            case 0: {
                Log.d("VpnClient", "network: onLost");
                VpnViewModel vpnViewModel = this.viewModel;
                if (vpnViewModel.container.primarySettings.isAutoConnectEnabled() && !vpnViewModel.isBusy()) {
                    // Uses WAITING_NETWORK when canWaitForNetwork allows it and NO_NETWORK
                    // otherwise; nothing happens if auto-connect is off or the view model is busy.
                    VpnViewModel.markWaiting(vpnViewModel, vpnViewModel.canWaitForNetwork() ? StateReason.WAITING_NETWORK : StateReason.NO_NETWORK);
                }
                return;
            }
            default: {
                VpnViewModel vpnViewModel = this.viewModel;
                if (!VpnViewModel.isTunnelNetwork(vpnViewModel, network)) {
                    // A lost network asks for a PERIODIC probe, while a gained one asks for
                    // NETWORK_RESTORED.
                    VpnViewModel.requestProbe(vpnViewModel, ProbeTrigger.PERIODIC);
                }
                return;
            }
        }
    }
}
