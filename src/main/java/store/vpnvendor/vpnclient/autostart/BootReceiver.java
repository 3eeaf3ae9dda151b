/*
 * Reacts to boot-completed and user-unlocked broadcasts by starting VpnAutoStartService as a
 * foreground service, but only after a chain of early-exit checks. It reads the shared container
 * from VpnClientApp and requires both the autostart flag from AutoStartSettings and a non-empty
 * token from DeviceIdProvider. It then scans every network for a VPN transport, and any VPN
 * already up means nothing is started.
 */
package store.vpnvendor.vpnclient.autostart;

import app.egress.AppContainer;

import settings.AutoStartSettings;
import settings.DeviceIdProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import androidx.core.content.ContextCompat;

import store.vpnvendor.vpnclient.VpnClientApp;

/**
 * Срабатывает на загрузку/разблокировку и запускает VpnAutoStartService, только когда
 * desiredVpn = true и есть device_token. Если VPN уже поднят системой — запуск пропускается.
 */
public final class BootReceiver extends BroadcastReceiver {

    private static final String TAG = "VpnBoot";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action returns at once, so only these two triggers reach the settings and
        // network checks.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && !Intent.ACTION_USER_UNLOCKED.equals(intent.getAction())) {
            return;
        }
        Log.d(TAG, "boot: action=" + intent.getAction());

        Context applicationContext = context.getApplicationContext();
        // The container is read only from VpnClientApp, so under any other application class the
        // receiver does nothing.
        if (!(applicationContext instanceof VpnClientApp)) {
            return;
        }
        VpnClientApp app = (VpnClientApp) applicationContext;
        AppContainer container = app.getContainer();

        if (!container.primarySettings.isDesiredVpn()) {
            Log.d(TAG, "boot: desiredVpn=false — пропуск");
            return;
        }

        String token = container.deviceIdProvider.getDeviceToken();
        // A null token and an empty token are both treated as absent.
        if (token == null || token.length() == 0) {
            Log.d(TAG, "boot: нет device_token — пропуск");
            return;
        }

        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = systemService instanceof ConnectivityManager
                ? (ConnectivityManager) systemService
                : null;
        boolean vpnUp = false;
        if (cm != null) {
            // Ошибка при опросе сетей считается как «VPN не поднят».
            try {
                // The scan stops at the first network with TRANSPORT_VPN, and a network whose
                // capabilities come back null is skipped.
                for (Network network : cm.getAllNetworks()) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        vpnUp = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                vpnUp = false;
            }
        }
        if (vpnUp) {
            Log.d(TAG, "boot: VPN уже поднят системой");
            return;
        }

        Log.d(TAG, "boot: запуск VpnAutoStartService");
        try {
            // Start failures are caught and logged with the exception's class and message, so
            // onReceive does not throw for them.
            ContextCompat.startForegroundService(
                    context, new Intent(context, VpnAutoStartService.class));
        } catch (Throwable it) {
            Log.w(TAG, "boot: startForegroundService FAILED: " + it.getClass().getSimpleName() + ": " + it.getMessage());
        }
    }
}
