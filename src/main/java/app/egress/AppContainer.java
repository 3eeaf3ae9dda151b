/*
 * The application-wide service container. VpnClientApp.onCreate builds it and fills every field
 * in the order below; the connect coordinator, the boot receivers, the autostart service, the
 * tile code and the view model read their parts from it.
 */
package app.egress;

import android.content.Context;

import app.vpn.TunnelRetryCoroutine;
import app.vpn.TunnelStopCoroutine;
import app.vpn.failover.FailoverController;
import endpoints.PanelSettings;
import launch.Launcher;
import settings.AutoStartSettings;
import settings.DeviceIdProvider;
import store.vpnvendor.vpnclient.panel.PanelClientHolder;
import store.vpnvendor.vpnclient.vpn.TunnelConnector;
import store.vpnvendor.vpnclient.vpn.TunnelManager;
import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class AppContainer {
    public Context context;
    public PanelSettings panelSettings;
    public DeviceIdProvider deviceIdProvider;
    /** AutoStartSettings mode 0: the desired/enabled flag. */
    public AutoStartSettings primarySettings;
    /** AutoStartSettings mode 1: the tile/phase store shared with VpnTunnelManager. */
    public AutoStartSettings phaseStore;
    public Launcher launcher;
    public VpnTunnelManager vpnTunnelManager;
    public TunnelConnector tunnelConnector;
    public PanelClientHolder panelClient;
    public FailoverController failover;
    public TunnelManager tunnelManager;
    public VpnConnectCoordinator connectCoordinator;

    /** Stops the tunnel on the calling thread; a failure comes back inside the result, not thrown. */
    public Object invokeStop() {
        return new TunnelStopCoroutine(this, null).invoke(null, null);
    }

    /** The stop the tile's connect makes once the panel refused the session (TunnelRetryCoroutine's body). */
    public Object scheduleRetry() {
        return new TunnelRetryCoroutine(this, null).invoke(null, null);
    }
}
