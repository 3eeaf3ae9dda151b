/*
 * The config side of a connect. refreshConfig asks the panel for the device's AmneziaWG config
 * and keeps it as the active one until stop; tunnelConfig writes the attempt's split tunnelling
 * and the core bypass into its wg-quick text and reads that into the library's Config; callService
 * reports a node attempt through VpnEvents.tryNode. The split-tunnelling and core-bypass configs
 * ship in assets; refreshRemoteBypass keeps the panel's routing policy (its network part) as a
 * CacheDto, in memory and in a file per client, and asks again with its ETag.
 */
package store.vpnvendor.vpnclient.vpn

import android.content.Context
import android.util.Log
import app.egress.fetchRoutingPolicy
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.amnezia.awg.config.Config
import store.vpnvendor.vpnclient.panel.ConfigResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

internal class TunnelConnector(private val context: Context) {

    /** The config of the node the device was last given; null before a connect and after stop. */
    @Volatile
    private var active: ConfigResponse? = null

    /** The panel's network bypass as last fetched; null until a fetch gives an enabled one. */
    @Volatile
    private var remoteBypass: CacheDto? = null

    private val gson = Gson()

    fun activeConfig(): ConfigResponse? = active

    /** Forgets the active config (the tunnel itself is stopped through VpnTunnelManager). */
    fun stop() {
        active = null
    }

    /** The device's config from the panel (401/403 throw UnauthorizedException). */
    suspend fun refreshConfig(client: PanelHttpClient, token: String): ConfigResponse =
        (FetchAwg2ConfigJob(client, token).execute() as ConfigResponse).also { active = it }

    /** The config to bring the tunnel up with, and what became of the split tunnelling and core bypass. */
    suspend fun tunnelConfig(config: ConfigResponse, split: SplitRoutes): Pair<Config, ConnectOutcome> {
        val routed = ExcludedAppsUtil.buildExcludedApps(config.wireguardIni, split.packages, context.packageManager)
        val core = coreBypass()
        val bypass = core?.let { withContext(Dispatchers.IO) { CoreBypass.apply(routed.ini, it.config) } }
            ?: CoreBypassResult(routed.ini, null, 0, 0, 0, 0, 0, 0, 0, 0, null)
        val outcome = ConnectOutcome(
            true, routed.requested, routed.applied.size, routed.skipped.size, false, split.checksum, split.version,
            bypass.checksum, core?.config?.version, core?.source, core?.policyAgeSeconds,
            bypass.ipv4Requested, bypass.ipv4Applied, bypass.ipv6Requested, bypass.ipv6Applied,
            bypass.domainsRequested, bypass.domainsApplied, bypass.routes, bypass.applyError, bypass.skipped,
        )
        return Config.parse(bypass.ini.byteInputStream()) to outcome
    }

    /** The apps the static split-tunnelling config keeps out of the tunnel. */
    fun splitRoutes(): SplitRoutes {
        val static = asset("split_tunneling.json", StaticSplitTunnelingConfig::class.java) ?: return SplitRoutes.NONE
        return SplitRoutes(static.packages, static.checksum, static.schema.toString())
    }

    /**
     * The core bypass to apply: the panel's policy while it holds one that BypassConfigValidator
     * accepts, else the static config when that passes; null when neither does.
     */
    fun coreBypass(): CoreBypassSnapshot? {
        remoteBypass?.let { dto ->
            @Suppress("UNCHECKED_CAST")
            val remote = StaticCoreBypassConfig(
                dto.schema, dto.checksum, dto.version, dto.updatedAt,
                dto.ipv4 as List<String>, dto.ipv6 as List<String>, dto.domains as List<String>,
            )
            if (BypassConfigValidator.isValidConfig(remote)) {
                return CoreBypassSnapshot(remote, "remote", (System.currentTimeMillis() - dto.fetchedAt) / 1000)
            }
            Log.w(TAG, "remote bypass ${dto.version} refused by the validator")
        }
        val static = asset("core_bypass.json", StaticCoreBypassConfig::class.java) ?: return null
        if (BypassConfigValidator.isValidConfig(static)) return CoreBypassSnapshot(static, "static", null)
        Log.w(TAG, "static bypass ${static.version} refused by the validator")
        return null
    }

    /**
     * Asks the panel for its routing policy with the ETag of the one held ([force]: without it).
     * 304 keeps the held policy; a new one replaces it; one without an enabled network part drops it.
     * Returns the policy's node_switch_policy_enabled, null when the panel sent no new policy.
     */
    suspend fun refreshRemoteBypass(client: PanelHttpClient, clientId: String, force: Boolean): Boolean? {
        val file = File(context.filesDir, "core_bypass_$clientId.json")
        val held = remoteBypass ?: withContext(Dispatchers.IO) {
            runCatching { gson.fromJson(file.readText(), CacheDto::class.java) }.getOrNull()
        }
        val fetch = fetchRoutingPolicy(client, if (force) null else held?.etag)
        val now = System.currentTimeMillis()
        val network = fetch.response?.network
        val dto = when {
            fetch.notModified -> held?.let { CacheDto(it.schema, it.etag, it.version, it.checksum, it.updatedAt, now, it.ipv4, it.ipv6, it.domains) }
            network == null || !network.enabled -> null
            else -> CacheDto(2, fetch.etag, network.version, network.checksum, network.updatedAt, now, network.ipv4, network.ipv6, network.domains)
        }
        remoteBypass = dto
        withContext(Dispatchers.IO) { if (dto != null) file.writeText(gson.toJson(dto)) else file.delete() }
        return fetch.response?.nodeSwitchPolicyEnabled
    }

    private fun <T> asset(name: String, type: Class<T>): T? = try {
        context.assets.open(name).reader().use { gson.fromJson(it, type) }
    } catch (e: Exception) {
        Log.w(TAG, "$name not read: $e")
        null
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

    private companion object {
        const val TAG = "CoreBypass"
    }
}
