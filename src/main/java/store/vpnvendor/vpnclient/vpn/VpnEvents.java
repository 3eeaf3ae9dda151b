/*
 * Callbacks that report server choice, connection progress, failover steps and log lines, plus a
 * suspending tryNode operation.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public interface VpnEvents {
    void onServerSelected(Integer num);
    void onConnecting();
    void onConnected();
    void onFailover(int attempt, String node, int fallbackServerId);
    void onDisconnected();
    void onLog(String level, String msg);

    /**
     * The trailing Continuation and Object return make this a Kotlin suspend function as seen from
     * Java.
     */
    Object tryNode(PanelHttpClient panelHttpClient, String nodeId, int serverId, String stage, ProbeResult probeResult, Continuation continuation);
}
