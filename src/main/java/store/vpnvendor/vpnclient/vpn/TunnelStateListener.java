/*
 * Bridges AmneziaWG tunnel state changes to the app. Each change builds a user-facing message,
 * updates the shared status controller and its tile state, and asks the system to refresh the
 * quick-settings tile. It then hands the connected flag and the message to the handler held in
 * VpnBypassHelper.startHandler. The manager supplies the application context and the status
 * controller, and this listener is the tunnel object that the manager's backend drives.
 */
package store.vpnvendor.vpnclient.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.service.quicksettings.TileService;

import java.util.Locale;

import org.amnezia.awg.backend.Tunnel;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import store.vpnvendor.vpnclient.R;
import store.vpnvendor.vpnclient.tile.VpnTileService;
import settings.AutoStartSettings;
import settings.TileState;

/** The single persistent tunnel; its state changes are published to the status controller, the quick-settings tile and the registered handler. */
public final class TunnelStateListener implements Tunnel {

    public final VpnTunnelManager manager;

    public TunnelStateListener(VpnTunnelManager manager) {
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "vpnvendor";
    }

    @Override
    public void onStateChange(State newState) {
        Context app = manager.appContext;
        // UP and DOWN get localized notification text; any other state falls back to its enum
        // name.
        final String message =
            newState == State.UP ? localized(app, R.string.vpn_notification_up) :
                newState == State.DOWN ? localized(app, R.string.vpn_notification_down) :
                    newState.name();
        final boolean connected = newState == State.UP;
        AutoStartSettings status = manager.statusController;
        if (status != null) {
            status.setConnected(connected);
            switch (newState) {
                case DOWN:
                    // A DOWN that arrives while the tile shows CONNECTING leaves that tile state
                    // in place; in every other case the tile goes OFF.
                    if (status.getTileState() != TileState.CONNECTING) {
                        status.setTileState(TileState.OFF);
                    }
                    break;
            }
            try {
                // Requesting the listening state prompts the system to bind the tile service so it
                // can redraw. Any failure is caught, so a tile problem cannot stop the handler
                // call below.
                TileService.requestListeningState(
                    app,
                    new ComponentName(app, VpnTileService.class)
                );
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
        }
        // The handler is invoked even when there is no status controller, since this check sits
        // outside the one above.
        Function2 handler = VpnBypassHelper.startHandler;
        if (handler != null) {
            handler.invoke(connected, message);
        }
    }

    /** Resolves a string in the language chosen in the app settings; "system" keeps the device locale. */
    private static String localized(Context base, int resId) {
        Context context = base;
        String language = context.getApplicationContext()
            .getSharedPreferences("vpnclient_settings", Context.MODE_PRIVATE)
            .getString("language", "ru");
        if (language == null) {
            language = "ru";
        }
        // Any value other than "system" forces that locale, including the "ru" default used when
        // the key is missing. Locale.setDefault also changes the process-wide default as a side
        // effect.
        if (!language.equals("system")) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        return context.getString(resId);
    }

    @Override
    public Boolean isMetered() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean isIpv4ResolutionPreferred() {
        return Boolean.TRUE;
    }
}
