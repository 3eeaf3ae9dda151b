/*
 * The config side of a connect. refreshConfig asks the panel for the device's AmneziaWG config
 * and keeps it as the active one until stop; tunnelConfig writes the attempt's split tunnelling
 * into its wg-quick text and reads that into the library's Config; callService reports a node
 * attempt through VpnEvents.tryNode.
 */
package store.vpnvendor.vpnclient.vpn

import android.content.Context
import org.amnezia.awg.config.Config
import store.vpnvendor.vpnclient.panel.ConfigResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

internal class TunnelConnector(private val context: Context) {

    /** The config of the node the device was last given; null before a connect and after stop. */
    @Volatile
    private var active: ConfigResponse? = null

    fun activeConfig(): ConfigResponse? = active

    /** Forgets the active config (the tunnel itself is stopped through VpnTunnelManager). */
    fun stop() {
        active = null
    }

    /** The device's config from the panel (401/403 throw UnauthorizedException). */
    suspend fun refreshConfig(client: PanelHttpClient, token: String): ConfigResponse =
        client.config(token, "awg2").also { active = it }

    /** The config to bring the tunnel up with, and what became of the split tunnelling. */
    fun tunnelConfig(config: ConfigResponse, split: SplitRoutes): Pair<Config, ConnectOutcome> {
        val routed = ExcludedAppsUtil.buildExcludedApps(config.wireguardIni, split.packages, context.packageManager)
        val outcome = ConnectOutcome(
            true, routed.requested, routed.applied.size, routed.skipped.size, false, null, null,
            null, null, null, null, 0, 0, 0, 0, 0, 0, 0, null, 0,
        )
        return Config.parse(routed.ini.byteInputStream()) to outcome
    }

    /** Reports one node attempt; suspends while the receiver does. */
    suspend fun callService(
        events: VpnEvents,
        client: PanelHttpClient,
        nodeId: String,
        serverId: Int,
        stage: String,
        probe: ProbeResult?,
    ): Any? = events.tryNode(client, nodeId, serverId, stage, probe)
}
