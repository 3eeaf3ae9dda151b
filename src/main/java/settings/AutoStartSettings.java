/*
 * The VPN switch and the tile's status, kept across starts in the "vpnclient_settings"
 * preferences, which also hold the language and theme. VpnClientApp builds two: mode 0 serves as
 * the desired/enabled flag, mode 1 as the tile/phase store shared with VpnTunnelManager. Each keeps
 * its enabled flag under its own key, so the phase store's up/down never changes the user's wish.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class AutoStartSettings {
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    private final String enabledKey;

    public AutoStartSettings(Context context, int mode) {
        this.prefs = context.getSharedPreferences("vpnclient_settings", Context.MODE_PRIVATE);
        this.preferences = this.prefs;
        this.enabledKey = mode == 0 ? "enabled" : "enabled_" + mode;
    }

    /** Whether the user wants the VPN on; it drives auto-connect and the start after boot. */
    public boolean isEnabled() {
        return prefs.getBoolean(enabledKey, false);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(enabledKey, enabled).apply();
    }

    public boolean isDesiredVpn() {
        return isEnabled();
    }

    public boolean isAutoConnectEnabled() {
        return isEnabled();
    }

    public void setAutoConnectEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** The stored phase, OFF until one is written. */
    public TileState getTileState() {
        return TileState.valueOf(prefs.getString("phase", TileState.OFF.name()));
    }

    public void setTileState(TileState state) {
        prefs.edit().putString("phase", state.name()).apply();
    }

    public TileState getPhase() {
        return getTileState();
    }

    public void setPhase(TileState state) {
        setTileState(state);
    }

    public void setState(TileState state) {
        setTileState(state);
    }

    /** Whether Android reports a VPN transport; read back through prefs as "up". */
    public void setTransportUp(boolean up) {
        prefs.edit().putBoolean("up", up).apply();
    }

    public void setConnected(boolean connected) {
        prefs.edit().putBoolean("connected", connected).apply();
    }

    public boolean getActive() {
        return prefs.getBoolean("active", false);
    }

    public void setActive(boolean active) {
        prefs.edit().putBoolean("active", active).apply();
    }
}
