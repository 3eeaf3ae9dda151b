/*
 * Handles the custom BOOT_RETRY action by starting VpnAutoStartService again with the boolean
 * extra "retry" set to true. It applies the same autostart-flag and device-token checks as
 * BootReceiver, but it does not look for a VPN that is already running.
 */
package store.vpnvendor.vpnclient.autostart;

import app.egress.AppContainer;

import settings.AutoStartSettings;
import settings.DeviceIdProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import store.vpnvendor.vpnclient.VpnClientApp;

/**
 * Повторный запуск VpnAutoStartService (с extra "retry") по действию BOOT_RETRY,
 * если desiredVpn = true и есть device_token.
 */
public final class BootRetryReceiver extends BroadcastReceiver {

    private static final String TAG = "VpnBootRetry";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the exact BOOT_RETRY string passes, and a null action also returns because equals
        // is called on the constant.
        if (!"store.vpnvendor.vpnclient.action.BOOT_RETRY".equals(intent.getAction())) return;

        Context applicationContext = context.getApplicationContext();
        if (!(applicationContext instanceof VpnClientApp)) return;
        VpnClientApp app = (VpnClientApp) applicationContext;
        AppContainer container = app.getContainer();
        if (container.primarySettings.isDesiredVpn()) {
            String token = container.deviceIdProvider.getDeviceToken();
            if (token != null && token.length() != 0) {
                Log.d(TAG, "retry: запуск VpnAutoStartService");
                try {
                    ContextCompat.startForegroundService(
                            context,
                            new Intent(context, VpnAutoStartService.class)
                                    .putExtra("retry", true));
                } catch (Throwable it) {
                    Log.w(TAG, "retry: startForegroundService FAILED: " + it.getClass().getSimpleName() + ": "
                            + it.getMessage());
                }
                // Returning here after either a successful start or a logged failure keeps the
                // skip message below for the flag-off and missing-token cases only.
                return;
            }
        }
        Log.d(TAG, "retry: desired/token отсутствует — пропуск");
    }
}
