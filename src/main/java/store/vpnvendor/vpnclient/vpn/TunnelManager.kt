/*
 * Brings the tunnel up for a connect. Each attempt takes the device's config from the panel,
 * checks its endpoint, brings the tunnel up with it through VpnTunnelManager's backend, waits for
 * the peer's handshake and measures the egress. establish moves on to other nodes while the failover budget lasts, each time
 * relocating the device at the panel away from the nodes that failed; connectCurrent tries the
 * device's current node only. Both end in a TunnelLifecycleState for the coordinator and the tile.
 */
package store.vpnvendor.vpnclient.vpn

import android.content.Context
import android.os.SystemClock
import android.util.Log
import app.vpn.failover.FailoverController
import kotlin.jvm.internal.Ref
import app.egress.startVpnTunnel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import launch.Launcher
import org.amnezia.awg.backend.Tunnel
import store.vpnvendor.vpnclient.panel.ConfigResponse
import store.vpnvendor.vpnclient.panel.NodeInfo
import store.vpnvendor.vpnclient.panel.NodeUnavailableRfException
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.PoolExhaustedException
import store.vpnvendor.vpnclient.panel.RelocateBody
import store.vpnvendor.vpnclient.panel.UnauthorizedException
import java.util.concurrent.CancellationException

internal class TunnelManager(
    context: Context,
    @JvmField val options: VpnTunnelManager,
    launcher: Launcher,
    private val failover: FailoverController,
    private val connector: TunnelConnector,
) {
    /** Node switches the last connect made before its tunnel came up. */
    @Volatile
    private var hops = 0

    /**
     * Connects [token]'s device: its current node, then others while [budget] lasts, never the
     * nodes in [exclude]. [stage] is the reason sent with each relocation; [cancelled] is asked
     * before each attempt whether the user called the connect off.
     */
    @JvmOverloads
    suspend fun establish(
        client: PanelHttpClient,
        token: String?,
        stage: String,
        events: VpnEvents,
        budget: FailoverBudget = FailoverBudget.DEFAULT,
        exclude: List<Int> = emptyList(),
        cancelled: () -> Boolean,
    ): TunnelLifecycleState = result(runFailoverLoop(client, token.orEmpty(), 0, stage, events, cancelled, budget, exclude))

    /** Connects the device's current node only (the boot connect relocates by itself). */
    suspend fun connectCurrent(
        client: PanelHttpClient,
        token: String,
        events: VpnEvents,
        cancelled: () -> Boolean,
    ): TunnelLifecycleState = result(runFailoverLoop(client, token, 0, "boot", events, cancelled, CURRENT_ONLY))

    private fun result(state: VpnState): TunnelLifecycleState = when (state) {
        is Connected -> ConnectedState(state.config, hops > 0, state.splitTunneling)
        // The panel had no node left that wasn't tried.
        is DuplicateNode -> Unblocked.RUNNING
        is Failed -> FailedState(IllegalStateException("server ${state.serverId}: ${state.stage} (${state.failureReason})"))
        is InfraFailed -> if (state.cause is UnauthorizedException) Unblocked.UNAUTHORIZED else FailedState(state.cause)
        else -> Unblocked.STARTING
    }

    /**
     * Tries nodes until one comes up, the user cancels, the panel has no untried node left, or
     * [budget]'s attempts or time run out. From the second attempt on, the device is first
     * relocated away from every node tried so far and from [exclude]. Leaves the tunnel down unless it returns
     * Connected.
     */
    @JvmOverloads
    suspend fun runFailoverLoop(
        client: PanelHttpClient,
        token: String,
        hop: Int,
        stage: String,
        events: VpnEvents,
        cancelled: () -> Boolean,
        budget: FailoverBudget,
        exclude: List<Int> = emptyList(),
    ): VpnState {
        val deadline = SystemClock.elapsedRealtime() + budget.totalMs
        val ref = Ref.IntRef().apply { element = hop }
        val tried = ArrayList<NodeInfo>()
        var resultHolder: VpnState = Disconnected.connecting
        hops = 0
        events.onConnecting()
        try {
            for (attempt in 1..budget.maxAttempts) {
                if (cancelled()) {
                    resultHolder = Disconnected.stopping
                    break
                }
                if (attempt > 1) {
                    if (SystemClock.elapsedRealtime() >= deadline) break
                    events.onFailover(attempt, stage, budget.maxAttempts)
                    failover.beginFailover(true)
                    val moved = client.relocate(token, RelocateBody(stage, exclude + tried.map { it.serverId }))
                    if (!moved.success) {
                        throw if (moved.action == "pool_exhausted") PoolExhaustedException(moved.message ?: "pool_exhausted")
                        else NodeUnavailableRfException(moved.message ?: "relocate refused")
                    }
                    synchronized(failover.lock) {
                        failover.hopHistory.add(System.currentTimeMillis())
                        failover.lastHopAtMs = System.currentTimeMillis()
                    }
                    ref.element++
                }
                // The panel serves configs and relocations by the device token alone.
                val attemptResult = ProbeRunner(this, client, token, token, tried, ref, attempt, connector.splitRoutes()) { failed ->
                    if (failed is ConnectFailed) {
                        connector.callService(events, client, token, connector.activeConfig()?.serverId ?: 0, failed.stage, failed.egress)
                    }
                }.run()
                val config = connector.activeConfig()
                if (attemptResult is ConnectOk && config != null) {
                    hops = ref.element - hop
                    events.onServerSelected(config.serverId)
                    events.onConnected()
                    return Connected(config, attemptResult.outcome)
                }
                val failed = attemptResult as ConnectFailed
                val serverId = config?.serverId ?: 0
                if (tried.any { it.serverId == serverId }) {
                    resultHolder = DuplicateNode(serverId)
                    break
                }
                tried += NodeInfo(serverId, config?.endpointHost.orEmpty(), config?.endpointPort ?: 0)
                resultHolder = Failed(serverId, failed.stage, failed.reason, failed.egress)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            resultHolder = InfraFailed(stage, t)
        } finally {
            if (ref.element > hop) failover.beginFailover(false)
        }
        Log.w(TAG, "connect ended without a tunnel: $resultHolder")
        runCatching { options.stop() }
        connector.stop()
        events.onDisconnected()
        return resultHolder
    }

    /**
     * One attempt: the config of the node the panel gives the device, then the tunnel up with it.
     * A node in [nodes] (tried before) is not brought up again. The panel's refusal
     * (UnauthorizedException) propagates; other failures end as ConnectFailed at the step reached.
     * [subKey] is the key the panel lists the subscription's nodes by; the attempt needs [token].
     */
    suspend fun attemptNode(
        client: PanelHttpClient,
        subKey: String,
        token: String,
        nodes: List<NodeInfo>,
        hop: Int,
        attempt: Int,
        split: SplitRoutes,
        callback: SuspendResult,
    ): ConnectResult {
        var step = TunnelStep.CONFIG
        val result = try {
            val config = connector.refreshConfig(client, token)
            Log.d(TAG, "attempt $attempt (hop $hop): server ${config.serverId}")
            if (nodes.any { it.serverId == config.serverId }) return ConnectFailed(step.stage, "tried_before", null)
            step = TunnelStep.UP
            // The config's endpoint must take a connection before the tunnel is brought up with it.
            @Suppress("UNCHECKED_CAST")
            val reachable = withContext(Dispatchers.IO, EndpointCoroutine(config, null) as suspend CoroutineScope.() -> Boolean)
            if (reachable) connectAndVerify(config, split) else ConnectFailed(step.stage, "endpoint_unreachable", null)
        } catch (e: UnauthorizedException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            ConnectFailed(step.stage, t.javaClass.simpleName, null)
        }
        callback(result)
        return result
    }

    /**
     * Brings the tunnel up with [config], waits for the handshake, then measures the egress through
     * it; takes the tunnel down again when no handshake comes within the per-node time or the
     * egress fails. The egress measured goes into the result.
     */
    suspend fun connectAndVerify(config: ConfigResponse, split: SplitRoutes): ConnectResult {
        val (tunnelConfig, outcome) = connector.tunnelConfig(config, split)
        withContext(Dispatchers.IO) { options.backend.setState(options.tunnel, Tunnel.State.UP, tunnelConfig) }
        @Suppress("UNCHECKED_CAST")
        suspend fun check() = withContext(Dispatchers.IO, HealthCheckLambda(this, null) as suspend CoroutineScope.() -> VpnHealth)
        val health = withTimeoutOrNull(PER_NODE_MS) {
            var health = check()
            while (health.up && !health.handshake) {
                delay(500)
                health = check()
            }
            health
        } ?: check()
        val egress = if (health.tunnelOk) startVpnTunnel() else null
        if (egress != null && egress.tunnelOk) return ConnectOk(outcome, egress)
        runCatching { options.stop() }
        val step = if (egress != null) TunnelStep.EGRESS else if (health.up) TunnelStep.HANDSHAKE else TunnelStep.UP
        return ConnectFailed(step.stage, egress?.failure?.label ?: health.toString(), egress)
    }

    private companion object {
        const val TAG = "VpnTunnel"

        /** FailoverBudget's time for one node. */
        const val PER_NODE_MS = 25_000L

        val CURRENT_ONLY = FailoverBudget(PER_NODE_MS, PER_NODE_MS, 1)
    }
}
