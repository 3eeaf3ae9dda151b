/*
 * Runs one of MainActivity's UI operations, picked by the action index, on the activity's view
 * model when invoke() is called. Some cases only replace uiState with a MainUiState.copy of the
 * current value. Others change settings, start the VPN or launch coroutines in the view model's
 * scope. Any index outside 0 to 9 shows the about version.
 */
package app.egress;

import store.vpnvendor.vpnclient.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.util.Log;

import androidx.lifecycle.ViewModelKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import store.vpnvendor.vpnclient.MainActivity;

// UI actions of MainActivity, chosen by the action index.
public final class MainMenuAction implements Function0 {
    public final int action;
    public final MainActivity activity;

    public MainMenuAction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                VpnViewModel viewModel = mainActivity.getViewModel();
                // The setting is read once. When it is off, the state goes to OFF with reason
                // USER. When it is on, the view model is marked active, shown as CONNECTED with
                // reason UNKNOWN, and the monitor is started.
                boolean enabled = viewModel.container.primarySettings.isAutoConnectEnabled();
                MutableStateFlow uiState = viewModel.uiState;
                if (!enabled) {
                    uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 1048543));
                    viewModel.setStatus(ConnectionState.OFF, viewModel.getString(R.string.status_off_title), viewModel.getString(R.string.status_off_body), StateReason.USER);
                } else {
                    uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, true, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 1048543));
                    // A connect by the tile or at boot: the view model wants and expects the tunnel as its own connect would.
                    viewModel.desired.set(true);
                    viewModel.frozen = false;
                    viewModel.tunnelTracker.setTunnelExpected(true);
                    viewModel.setActive(true);
                    viewModel.setStatus(ConnectionState.CONNECTED, viewModel.getString(R.string.status_connected_title), viewModel.getString(R.string.status_connected_subtitle), StateReason.UNKNOWN);
                    viewModel.startMonitor();
                }
                return unit;
            }
            case 1: {
                MutableStateFlow uiState = mainActivity.getViewModel().uiState;
                uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 1048063));
                return unit;
            }
            case 2: {
                VpnViewModel viewModel = mainActivity.getViewModel();
                // Launches LoadPrefsState in the view model's scope and returns without waiting
                // for it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPrefsState(viewModel, null));
                return unit;
            }
            case 3: {
                MutableStateFlow uiState = mainActivity.getViewModel().uiState;
                uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 1046527));
                return unit;
            }
            case 4: {
                VpnViewModel viewModel = mainActivity.getViewModel();
                AvailableUpdate availableUpdate = ((MainUiState) viewModel.uiState.getValue()).availableUpdate;
                // Does nothing when no update is offered.
                if (availableUpdate != null) {
                    String str = availableUpdate.downloadUrl;
                    if (str == null) {
                        // A null download link becomes an empty string, so both the check below
                        // and the install coroutine get a non-null value.
                        str = "";
                    }
                    // A null mirrorUrl counts the same as one that fails the StringsKt.isBlank
                    // test, so the manual path is taken whenever downloadUrl fails it too.
                    String str2 = availableUpdate.mirrorUrl;
                    // No usable download link: fall back to the manual update path.
                    if (StringsKt.isBlank(str) && (str2 == null || StringsKt.isBlank(str2))) {
                        viewModel.openUpdateManually(availableUpdate);
                        return unit;
                    }
                    Context context = (Context) viewModel.container.context;
                    // Without permission to install packages, shows a message and opens the system
                    // unknown-sources screen for this package instead of starting the install.
                    if (!context.getPackageManager().canRequestPackageInstalls()) {
                        viewModel.showMessage(viewModel.getString(R.string.msg_allow_unknown_sources));
                        Object outcome;
                        try {
                            // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a
                            // Context that is not an Activity.
                            context.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            outcome = unit;
                        } catch (Throwable th) {
                            outcome = ResultKt.createFailure(th);
                        }
                        // A failure to open the settings screen is only logged; the method still
                        // returns Unit.
                        Throwable failure = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                        if (failure != null) {
                            Log.w("VpnClient", "open unknown-sources settings FAILED: " + failure);
                        }
                    } else {
                        // Passes str, the null-replaced downloadUrl, together with the whole
                        // update to UpdateInstallCoroutine.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateInstallCoroutine(viewModel, str, availableUpdate, null));
                    }
                }
                return unit;
            }
            case 5: {
                MutableStateFlow uiState = mainActivity.getViewModel().uiState;
                uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 917503));
                return unit;
            }
            case 6: {
                VpnViewModel viewModel = mainActivity.getViewModel();
                AvailableUpdate availableUpdate = ((MainUiState) viewModel.uiState.getValue()).availableUpdate;
                if (availableUpdate != null) {
                    // Goes straight to the manual update path whatever links are set; does nothing
                    // if no update is offered.
                    viewModel.openUpdateManually(availableUpdate);
                }
                return unit;
            }
            case 7: {
                MutableStateFlow uiState = mainActivity.getViewModel().uiState;
                uiState.setValue(MainUiState.copy((MainUiState) uiState.getValue(), null, null, null, 0L, 0L, false, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 524287));
                return unit;
            }
            case 8: {
                // Ask for the VPN permission first if the system requires it.
                Intent intentPrepare = VpnService.prepare(mainActivity);
                // VpnService.prepare returns null when permission is already held, so the VPN
                // starts at once. Otherwise VpnPermissionCallback starts it after the dialog
                // returns RESULT_OK.
                if (intentPrepare != null) {
                    mainActivity.vpnLauncher.launch(intentPrepare);
                } else {
                    mainActivity.getViewModel().startVpn();
                }
                return unit;
            }
            case 9: {
                VpnViewModel viewModel = mainActivity.getViewModel();
                Log.d("VpnClient", "cancelAutoReconnect: пользователь остановил авто-попытки");
                // Saves auto-connect as off first, so the mode-0 network callbacks stop starting
                // new attempts.
                viewModel.container.primarySettings.setAutoConnectEnabled(false);
                viewModel.setAutoReconnect(false);
                Job retryJob = viewModel.retryJob;
                if (retryJob != null) {
                    // Cancels any pending retry job, then clears the field so no stale job is
                    // kept.
                    retryJob.cancel(null);
                }
                viewModel.retryJob = null;
                // Then shuts the VPN down in the background through VpnShutdownCoroutine.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnShutdownCoroutine(viewModel, null));
                return unit;
            }
            default: {
                VpnViewModel viewModel = mainActivity.getViewModel();
                Log.d("VpnClient", "showAboutVersion");
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAboutVersionCoroutine(viewModel, null));
                return unit;
            }
        }
    }
}
