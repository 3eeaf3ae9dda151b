/*
 * The main screen's view model. It holds the screen's one MainUiState in uiState (vpnStateFlow is
 * its read-only view) and the connection's working state (jobs, retry count, the sign-in session
 * in progress), reaches every service through the application's container, and runs connect,
 * disconnect, cooldown, sign-in, profile and update work in viewModelScope. Strings come from the
 * resources in the language saved in vpnclient_settings, as the activity shows them.
 */
package app.egress

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.VpnService
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.vpn.failover.AuthState
import app.vpn.failover.DeadNode
import app.vpn.failover.DeadNodeReason
import app.vpn.failover.Failover
import app.vpn.failover.Hold
import app.vpn.failover.EgressPolicy
import app.vpn.failover.EgressSignal
import app.vpn.failover.HopHistory
import app.vpn.failover.PoolProbeState
import app.vpn.failover.ProbeFailure
import app.vpn.failover.ProbeTrigger
import app.vpn.failover.TunnelState
import failover.FailoverInput
import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.TileState
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.VpnClientApp
import store.vpnvendor.vpnclient.panel.CachingDns
import store.vpnvendor.vpnclient.panel.ConfigResponse
import store.vpnvendor.vpnclient.panel.HopTelemetryEvent
import store.vpnvendor.vpnclient.panel.NodesProbeBody
import store.vpnvendor.vpnclient.panel.NodesProbeResult
import store.vpnvendor.vpnclient.panel.RelocateBody
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.PoolExhaustedException
import store.vpnvendor.vpnclient.panel.SessionSnapshot
import store.vpnvendor.vpnclient.panel.TelemetryEvent
import store.vpnvendor.vpnclient.panel.UnauthorizedException
import store.vpnvendor.vpnclient.panel.UpdateArtifactSelector
import store.vpnvendor.vpnclient.panel.VersionResponse
import store.vpnvendor.vpnclient.panel.osVersionString
import store.vpnvendor.vpnclient.vpn.ConnectedState
import store.vpnvendor.vpnclient.vpn.FailedState
import store.vpnvendor.vpnclient.vpn.FailoverBudget
import store.vpnvendor.vpnclient.vpn.ProbeResult
import store.vpnvendor.vpnclient.vpn.Unblocked
import store.vpnvendor.vpnclient.vpn.UpdateInstallReceiver
import version.ApiVersion

class VpnViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val container: AppContainer = (application as VpnClientApp).getContainer()

    /** The screen's state; every change goes through its value. */
    @JvmField
    val uiState: MutableStateFlow<MainUiState> = MutableStateFlow(
        MainUiState(
            container.primarySettings.prefs.getString("language", "ru") ?: "ru",
            container.primarySettings.prefs.getString("theme", "light") ?: "light",
        ),
    )

    @JvmField
    val vpnStateFlow: StateFlow<MainUiState> = uiState.asStateFlow()

    /** Whether the tunnel is meant to be up, so that a drop counts as TUNNEL_LOST. */
    @JvmField
    val tunnelTracker = TunnelTracker()

    /** Open once the view model has restored its state at start. */
    @JvmField
    val connectionGate = ConnectionGate()

    /** Whether the VPN is wanted: set by a user connect, cleared by a user stop or a refused session. */
    @JvmField
    val desired = AtomicBoolean(container.primarySettings.isEnabled())

    @JvmField var lastPhase: TileState = container.phaseStore.getPhase()
    @JvmField var tileState: TileState = lastPhase
    @JvmField var lastProbe: ProbeResult? = null
    @JvmField var retryJob: Job? = null
    @JvmField var tunnelJob: Job? = null
    @JvmField var monitorJob: Job? = null
    @JvmField var probePipe: Job? = null
    @JvmField var retryAttempt = 0
    @JvmField var switchingNode = false
    /** The e-mail sign-in in progress: the panel's auth session id and the device id it was asked for. */
    @JvmField var authId: String? = null
    @JvmField var authToken: String? = null
    @JvmField var selectedServerIndex: Int? = null
    @JvmField var pinnedServerId: Int? = null
    @JvmField var lastStableAtMs = 0L
    @JvmField var sessionInvalid = false
    @JvmField var fastPolling = false
    @JvmField var failoverRunning = false
    /** Auto-hop stopped by the panel's freeze: the failover decision answers Freeze until a user connect. */
    @JvmField var frozen = false
    /** Nodes left for a failure, by server id: the failover decision leaves them out while their reason's window lasts. */
    @JvmField val deadNodes = HashMap<Int, DeadNode>()

    private var connecting = false
    private val telemetrySession = UUID.randomUUID().toString()
    private var telemetrySeq = 0
    private val connectivity = application.getSystemService(ConnectivityManager::class.java)
    private val networkCallback = NetworkMonitorCallback(this, 0)
    private val probeCallback = NetworkMonitorCallback(this, 1)
    private var probeCallbackRegistered = false

    init {
        // The stored session shows as signed in until the panel says otherwise.
        val ids = container.deviceIdProvider
        if (ids.token() != null) {
            uiState.value = uiState.value.copy(
                hasSession = true,
                panelState = RegistrationState.WAITING_CONFIG,
                profile = ids.clientId()?.let { SessionSnapshot(it, ids.email(), null, expiresAt = null, traffic = null, serverId = null) },
            )
        }
        runCatching { connectivity?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback) }
        connectionGate.isReady = true
        viewModelScope.launch { startupRecoveryCoroutine() }
        viewModelScope.launch { UpdateCheckTask(this@VpnViewModel).run(this) }
        viewModelScope.launch { ScheduledUpdateLoop(this@VpnViewModel).run(this) }
        viewModelScope.launch { PeriodicRefreshLoop(this@VpnViewModel).run(this) }
    }

    override fun onCleared() {
        runCatching { connectivity?.unregisterNetworkCallback(networkCallback) }
        stopMonitoring()
    }

    // ── strings and state ────────────────────────────────────────────────────────────────────

    /** The string in the saved language ("system" keeps the device's). */
    fun getString(@StringRes id: Int, vararg args: Any?): String {
        val app = getApplication<Application>()
        val language = container.primarySettings.prefs.getString("language", "ru") ?: "ru"
        val context: Context = if (language == "system") app else {
            val config = Configuration(app.resources.configuration)
            config.setLocale(Locale(language))
            app.createConfigurationContext(config)
        }
        return context.getString(id, *args)
    }

    fun setStatus(state: ConnectionState, title: String, subtitle: String, reason: StateReason) {
        uiState.value = uiState.value.copy(vpnState = state, statusTitle = title, statusSubtitle = subtitle, disconnectReason = reason)
    }

    fun setDisconnectReason(reason: StateReason) {
        uiState.value = uiState.value.copy(disconnectReason = reason)
    }

    fun setVpnEnabled(enabled: Boolean) {
        uiState.value = uiState.value.copy(vpnEnabled = enabled)
    }

    fun showMessage(message: String) {
        uiState.value = uiState.value.copy(snackbar = message)
    }

    fun errorText(t: Throwable): String = t.message?.takeIf { it.isNotBlank() } ?: t.javaClass.simpleName

    fun isBusy(): Boolean = connecting || uiState.value.busy

    fun setConnecting(value: Boolean) {
        connecting = value
    }

    // ── connection ───────────────────────────────────────────────────────────────────────────

    /** Whether Android reports a VPN network (this app's tunnel) right now. */
    fun isTransportUp(): Boolean {
        val cm = connectivity ?: return false
        @Suppress("DEPRECATION")
        return cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
    }

    fun isVpnConnected(): Boolean = uiState.value.vpnState == ConnectionState.CONNECTED

    fun hasNetwork(): Boolean = connectivity?.activeNetwork != null

    fun isNetworkUsable(): Boolean = hasNetwork()

    fun isDozing(): Boolean = getApplication<Application>().getSystemService(PowerManager::class.java)?.isDeviceIdleMode == true

    fun isDeviceIdle(): Boolean = isDozing()

    /** Waiting for the network makes sense only while the VPN is wanted and the device is signed in. */
    fun canWaitForNetwork(): Boolean = desired.get() && container.deviceIdProvider.token() != null

    fun currentReason(): StateReason = when {
        !hasNetwork() -> StateReason.NO_NETWORK
        isDozing() -> StateReason.DOZE
        else -> uiState.value.disconnectReason
    }

    /** The tunnel is up ([active]) or down for this screen: the phase store and the tile follow. */
    fun setActive(active: Boolean) {
        container.phaseStore.setActive(active)
        setPhase(if (active) TileState.CONNECTED else TileState.OFF)
    }

    /** Writes [phase] to the phase store (read by the tile and onResume's reconcile) and asks the tile to redraw. */
    fun setPhase(phase: TileState) {
        lastPhase = phase
        tileState = phase
        container.phaseStore.setPhase(phase)
        container.connectCoordinator.refresh()
    }

    fun setAutoReconnect(enabled: Boolean) {
        desired.set(enabled)
    }

    fun setStopped(stopped: Boolean) {
        container.failover.running = !stopped
    }

    /** The user asked to connect (VPN consent granted): the VPN is wanted from now on. */
    fun startVpn() {
        container.primarySettings.setAutoConnectEnabled(true)
        desired.set(true)
        frozen = false
        retryAttempt = 0
        connect(true)
    }

    /** Starts a connect unless one is running; [showErrors] also puts a failure in the snackbar. */
    @JvmOverloads
    fun connect(showErrors: Boolean = false, traceTag: String = "user") {
        if (tunnelJob?.isActive == true) return
        // Without VPN consent the screen asks for it (VpnPermissionCoroutine), which connects once given.
        if (VpnService.prepare(getApplication()) != null) {
            requestConnect()
            return
        }
        Log.d("VpnClient", "connect: $traceTag")
        tunnelJob = viewModelScope.launch { connectCoroutine(showErrors) }
    }

    /** Brings the tunnel up for [token]'s device through the tunnel manager, reporting progress to this screen. */
    suspend fun establishTunnel(client: PanelHttpClient, token: String) {
        tunnelTracker.isTunnelExpected = true
        RemoteBypassRefresh(this, container.deviceIdProvider.clientId().orEmpty(), false).run()
        val state = container.tunnelManager.establish(client, token, "egress_fail", VpnStateCallback(0, this)) { !desired.get() }
        if (state is ConnectedState) viewModelScope.launch {
            reportConnected(client, container.deviceIdProvider.deviceId(), state)
            // A connect that moved on from a node that failed reports the hop.
            if (state.viaFailover) reportEvent("egress_fail", "relocated", null, state.config.serverId, null, null)
        }
        when {
            state is ConnectedState -> finishConnect(success = true, cfg = state.config)
            state === Unblocked.UNAUTHORIZED -> throw UnauthorizedException("unauthorized")
            state === Unblocked.STARTING -> {
                // Called off by the user while connecting.
                tunnelTracker.isTunnelExpected = false
                setVpnEnabled(false)
                setStatus(ConnectionState.OFF, getString(R.string.status_off_title), getString(R.string.status_off_body), StateReason.USER)
            }
            state is FailedState -> throw state.cause ?: IllegalStateException("connect failed")
            else -> throw IllegalStateException("connect failed: $state")
        }
    }

    internal fun tunnelConfig(): ConfigResponse? = container.tunnelConnector.activeConfig()

    fun reasonFor(e: Throwable): StateReason = when (e) {
        is UnauthorizedException -> StateReason.AUTH
        is PoolExhaustedException -> StateReason.POOL_EXHAUSTED
        is IOException -> if (hasNetwork()) StateReason.PANEL else StateReason.NO_NETWORK
        else -> StateReason.CONFIG
    }

    /** A connect ended: up shows CONNECTED; otherwise, while the VPN is wanted, a cooldown retries it. */
    internal fun finishConnect(success: Boolean, cfg: ConfigResponse?) {
        if (success) {
            setVpnEnabled(true)
            setStatus(ConnectionState.CONNECTED, getString(R.string.status_connected_title), getString(R.string.status_connected_subtitle), StateReason.UNKNOWN)
            onConnected()
        } else if (desired.get() && uiState.value.vpnState != ConnectionState.COOLDOWN) {
            startCooldown(false, currentReason())
        }
    }

    /** The tunnel is up: it is expected from now on, its health is watched and the session (its node) refreshed. */
    fun onConnected() {
        tunnelTracker.isTunnelExpected = true
        retryAttempt = 0
        lastStableAtMs = SystemClock.elapsedRealtime()
        setActive(true)
        startMonitor()
        refreshStatus()
    }

    /** Counts [reason]'s cooldown down on the screen and reconnects after it (RetryTimerCoroutine). */
    fun startCooldown(long: Boolean, reason: StateReason) {
        retryJob?.cancel()
        val seconds = if (long) 300L else minOf(60L, 5L shl minOf(retryAttempt, 4))
        retryAttempt++
        val title = uiState.value.statusTitle
        retryJob = viewModelScope.launch { retryTimerCoroutine(this, seconds, title, reason) }
    }

    fun cancelJobs() {
        retryJob?.cancel()
        retryJob = null
        tunnelJob?.cancel()
        tunnelJob = null
        probePipe?.cancel()
        probePipe = null
    }

    /** Stops wanting the tunnel and watching it; [user] marks the stop as the user's. */
    fun stopVpn(user: Boolean) {
        if (user) desired.set(false)
        tunnelTracker.isTunnelExpected = false
        stopMonitoring()
        setActive(false)
        setVpnEnabled(false)
    }

    /** Takes the tunnel down now (blocking; called on the IO dispatcher). */
    fun closeTunnelNow() {
        container.vpnTunnelManager.stop()
        container.tunnelConnector.stop()
    }

    /** Forgets the tunnel that dropped, so a reconnect starts from scratch. */
    fun resetTunnel() {
        tunnelJob?.cancel()
        tunnelJob = null
        container.tunnelConnector.stop()
    }

    /** The tunnel is gone: [full] stops the VPN, otherwise a cooldown brings it back. */
    fun disconnect(full: Boolean, reason: StateReason) {
        cancelJobs()
        setVpnEnabled(false)
        if (full) {
            stopVpn(true)
            viewModelScope.launch(Dispatchers.IO) { closeTunnelNow() }
            setStatus(ConnectionState.OFF, getString(R.string.status_off_title), getString(R.string.status_off_body), reason)
        } else {
            startCooldown(false, reason)
        }
    }

    /** The panel refused the device token: the session is dropped and the VPN stopped. */
    fun onUnauthorized() {
        Log.w("VpnClient", "session refused — signing out")
        sessionInvalid = true
        container.deviceIdProvider.clear()
        container.primarySettings.setEnabled(false)
        cancelJobs()
        stopVpn(true)
        viewModelScope.launch(Dispatchers.IO) { closeTunnelNow() }
        uiState.value = uiState.value.copy(hasSession = false, profile = null, panelState = RegistrationState.NOT_REGISTERED)
        setStatus(ConnectionState.OFF, getString(R.string.status_off_title), getString(R.string.toast_auth_expired), StateReason.AUTH)
        requestSignIn()
    }

    /** Checks the egress (EgressCheckLoop) and watches the networks for the failover probes while the tunnel is up. */
    fun startMonitor() {
        if (monitorJob?.isActive != true) {
            // The probe targets' addresses are looked up once, ahead of the first check.
            @Suppress("UNCHECKED_CAST")
            viewModelScope.launch(Dispatchers.IO, block = PrefetchDnsLambda(2, null) as suspend CoroutineScope.() -> Unit)
            monitorJob = viewModelScope.launch { EgressCheckLoop(this@VpnViewModel) }
        }
        if (probeCallbackRegistered) return
        probeCallbackRegistered = runCatching {
            connectivity?.registerNetworkCallback(NetworkRequest.Builder().build(), probeCallback)
        }.isSuccess
    }

    fun stopMonitoring() {
        monitorJob?.cancel()
        monitorJob = null
        if (probeCallbackRegistered) runCatching { connectivity?.unregisterNetworkCallback(probeCallback) }
        probeCallbackRegistered = false
    }

    /** A newly signed-in device: its nodes are probed by the failover side. */
    fun startProbe() {
        requestProbe(this, ProbeTrigger.STARTUP)
    }

    /** The tunnel went down with auto-start on: the failover probe looks at the last probe's verdict. */
    fun onTunnelDown(probe: ProbeResult) {
        Log.d("VpnClient", "tunnel down, last probe $probe")
        requestProbe(this, ProbeTrigger.TUNNEL_DOWN)
    }

    // ── session and profile ──────────────────────────────────────────────────────────────────

    fun saveDeviceToken(token: String) {
        container.deviceIdProvider.saveToken(token)
        sessionInvalid = false
        uiState.value = uiState.value.copy(hasSession = true, panelState = RegistrationState.WAITING_CONFIG, pendingEmailClients = null)
        // A sign-in connects (AuthDelayCoroutine) as the user's connect does: the VPN is wanted from now on.
        container.primarySettings.setAutoConnectEnabled(true)
        desired.set(true)
        viewModelScope.launch { authDelayCoroutine() }
    }

    /** Asks the screen to connect: VpnPermissionCoroutine asks for the VPN consent first where it is needed. */
    fun requestConnect() {
        uiState.value = uiState.value.copy(connectRequestId = uiState.value.connectRequestId + 1)
    }

    /** Asks the screen for its sign-in part (VisibilityUpdater). */
    fun requestSignIn() {
        uiState.value = uiState.value.copy(registrationRequestId = uiState.value.registrationRequestId + 1)
    }

    /** Polls the e-mail sign-in until the panel gives a token or the clients to choose from. */
    suspend fun pollEmailAuth(client: PanelHttpClient, sessionId: String, deviceId: String) {
        repeat(EMAIL_POLLS) {
            delay(EMAIL_POLL_MS)
            val r = withContext(Dispatchers.IO) { emailAuthPollCoroutine(client, sessionId, deviceId) }
            val token = r?.deviceToken
            if (token != null) {
                saveDeviceToken(token)
                authId = null
                authToken = null
                showMessage(getString(R.string.msg_signed_in))
                fetchProfile()
                startProbe()
                return
            }
            val candidates = r?.candidates
            if (!candidates.isNullOrEmpty()) {
                uiState.value = uiState.value.copy(pendingEmailClients = candidates)
                return
            }
        }
    }

    suspend fun fetchProfile() {
        val ids = container.deviceIdProvider
        val token = ids.token()
        if (ids.clientId() == null && token != null) {
            // An e-mail or deep-link sign-in leaves no client id: the device token's session names the client.
            runCatching { withContext(Dispatchers.IO) { SessionFetcher(container.panelClient.ensureClient(), token).fetch() } }
                .onFailure { Log.w("VpnClient", "session by token FAILED: ${it.message}") }
                .getOrNull()?.let { applyProfileSnapshot(it) }
            return
        }
        ProfileRefresher(this).run()
    }

    fun refreshStatus() {
        viewModelScope.launch { fetchProfile() }
    }

    fun needsProfileUpdate(snap: SessionSnapshot): Boolean = snap.clientId != container.deviceIdProvider.clientId()

    /** A session of another client than the stored one: it replaces the stored one. */
    fun applyProfileSnapshot(snap: SessionSnapshot) {
        container.deviceIdProvider.save(snap.clientId, snap.email)
        uiState.value = uiState.value.copy(profile = snap, hasSession = true)
    }

    // ── update and about ─────────────────────────────────────────────────────────────────────

    /** Asks the panel for its version and offers a newer app build if there is one. */
    suspend fun fetchUpdate() {
        val client = container.panelClient.ensureClient()
        applyVersion(withContext(Dispatchers.IO) { client.version() }, showVersionDialog = false)
    }

    /** Shows the panel's version in the about text and offers a newer app build if there is one. */
    fun applyVersion(version: VersionResponse, showVersionDialog: Boolean) {
        val latest = version.latestVersion
        if (latest != null && !ApiVersion.isAppAtLeast(APP_VERSION, latest)) {
            val artifact = UpdateArtifactSelector.INSTANCE.select(version, android.os.Build.SUPPORTED_ABIS.toList())
            uiState.value = uiState.value.copy(
                availableUpdate = AvailableUpdate(
                    latest, artifact?.downloadUrl, version.downloadPageUrl, artifact?.mirrorUrl,
                    artifact?.sha256, artifact?.sumsUrl, artifact?.mirrorSumsUrl, artifact?.abi,
                ),
            )
        }
        if (showVersionDialog) {
            uiState.value = uiState.value.copy(
                aboutText = getString(R.string.about_text, APP_VERSION, version.apiVersion ?: "-", latest ?: APP_VERSION),
            )
        }
    }

    /** Opens the update's download page (or its file) in the browser. */
    fun openUpdateManually(update: AvailableUpdate) {
        val url = listOf(update.manualUrl, update.downloadUrl, update.mirrorUrl).firstOrNull { !it.isNullOrBlank() } ?: return
        runCatching {
            container.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.onFailure { Log.w("VpnClient", "open update page FAILED: $it") }
    }

    /** Hands the downloaded package to the system installer; UpdateInstallReceiver gets its status. */
    fun installUpdate(file: File) {
        val context = container.context
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        installer.openSession(sessionId).use { session ->
            session.openWrite("update.apk", 0, file.length()).use { out ->
                file.inputStream().use { it.copyTo(out) }
                session.fsync(out)
            }
            val status = PendingIntent.getBroadcast(
                context, sessionId, Intent(context, UpdateInstallReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(status.intentSender)
        }
    }

    // ── keeping the connection ───────────────────────────────────────────────────────────────

    /** Feeds [result] to the failover decision (FailoverController's TaggedHolder) and keeps it as the pending one. */
    fun applyProbeResult(trigger: ProbeTrigger, result: ProbeResult, failStreak: Int, reconnectInFlight: Boolean): EgressPolicy {
        val ctrl = container.failover
        val health = container.vpnTunnelManager.checkHealth()
        val now = System.currentTimeMillis()
        synchronized(ctrl.lock) {
            @Suppress("UNCHECKED_CAST")
            // The session's state (the panel's word on the subscription) makes an ended one INACTIVE.
            val state = uiState.value.profile?.state
            val input = FailoverInput(
                when {
                    container.deviceIdProvider.token() == null -> AuthState.AUTH_REQUIRED
                    state != null && state != "active" -> AuthState.INACTIVE
                    else -> AuthState.ACTIVE
                },
                FailoverInput.Session(desired.get(), frozen, ctrl.networkGeneration), trigger,
                EgressSignal(result.tunnelOk, result.healthy, result.failure?.let { ProbeFailure.valueOf(it.name) }, failStreak, reconnectInFlight),
                TunnelState(health.up, health.handshake), isDozing(), FailoverInput.Network(hasNetwork()),
                HopHistory(ctrl.hopHistory.toList() as List<Long>, ctrl.heldUntilMs, ctrl.lastStableAtMs), deadNodes.values.toList(),
                PoolProbeState(ctrl.poolNodes as Map<Int, Boolean>, ctrl.lastProbeAtMs, ctrl.networkGeneration),
                listOfNotNull(pinnedServerId), selectedServerIndex, null,
            )
            return ctrl.probeSource.decide(input, now).also {
                ctrl.pendingDecision = it
                // An anti-flap hold sticks until its time is up.
                if (it is Hold) ctrl.heldUntilMs = it.untilMs
            }
        }
    }

    fun describePolicy(policy: EgressPolicy): String = policy.toString()

    fun hasHandshake(): Boolean = container.vpnTunnelManager.checkHealth().handshake

    /** The egress answers again: the failover side counts the tunnel stable from now. */
    fun markEgressHealthy() {
        val ctrl = container.failover
        synchronized(ctrl.lock) {
            ctrl.lastStableAtMs = System.currentTimeMillis()
            ctrl.pendingDecision = null
        }
        lastStableAtMs = SystemClock.elapsedRealtime()
    }

    fun setFrozen(frozen: Boolean) {
        this.frozen = frozen
    }

    /** Brings the tunnel back on the device's current node (the panel's "reconnect" answer). */
    fun reconnect(deviceKey: String, client: PanelHttpClient) {
        Log.d("VpnClient", "reconnect on the panel's answer")
        resetTunnel()
        connect(traceTag = "panel_reconnect")
    }

    /**
     * Moves the device off [fromServerId] at the panel and brings the tunnel up on the node it
     * gets; the hop is reported as hop telemetry. False when the panel has no other node or the
     * tunnel doesn't come up there.
     */
    suspend fun switchServer(client: PanelHttpClient, deviceKey: String, fromServerId: Int, stage: String): Boolean {
        switchingNode = true
        val ctrl = container.failover
        val decision = synchronized(ctrl.lock) {
            val dead = deadNodes[fromServerId]
            val now = System.currentTimeMillis()
            deadNodes[fromServerId] = DeadNode(fromServerId, DeadNodeReason.EGRESS_FAIL, dead?.firstFailAtMs ?: now, now, (dead?.failCount ?: 0) + 1, ctrl.networkGeneration)
            ctrl.pendingDecision as? Failover
        }
        // The decision's excluded nodes stay out and its attempts are the budget; without one, the default.
        val exclude = (listOf(fromServerId) + (decision?.excludeServerIds.orEmpty() as List<Int>)).distinct()
        val budget = decision?.let { FailoverBudget(it.budget.totalMs, 25_000L, it.maxAttempts) } ?: FailoverBudget.DEFAULT
        CachingDns.INSTANCE.clear()
        try {
            val moved = withContext(Dispatchers.IO) { client.relocate(deviceKey, RelocateBody(stage, exclude)) }
            if (!moved.success) return false
            val state = container.tunnelManager.establish(client, deviceKey, stage, VpnStateCallback(0, this), budget, exclude) { !desired.get() }
            if (state !is ConnectedState) return false
            synchronized(ctrl.lock) {
                ctrl.hopHistory.add(System.currentTimeMillis())
                ctrl.lastHopAtMs = System.currentTimeMillis()
            }
            finishConnect(success = true, cfg = state.config)
            reportEvent(stage, "switched", fromServerId, state.config.serverId, null, null)
            return true
        } finally {
            switchingNode = false
        }
    }

    /** One probe round over the device's node pool: each node's TCP reachability, reported to the panel. */
    suspend fun probeNodes(trigger: ProbeTrigger, token: String) {
        val client = container.panelClient.ensureClient()
        val nodes = withContext(Dispatchers.IO) { nodesCoroutine(client, token) }.nodes.orEmpty()
        @Suppress("UNCHECKED_CAST")
        val results = coroutineScope {
            nodes.map { node ->
                async(Dispatchers.IO, block = NodeProbeTask(node, null) as suspend CoroutineScope.() -> Boolean)
            }.awaitAll()
        }.mapIndexed { i, up -> NodesProbeResult(nodes[i].serverId, up) }
        val ctrl = container.failover
        synchronized(ctrl.lock) {
            ctrl.poolNodes = results.associate { it.serverId to it.up }
            ctrl.poolNodeIds = nodes.map { it.serverId }.toSet()
            ctrl.lastProbeAtMs = System.currentTimeMillis()
        }
        Log.d("VpnClient", "probe round ($trigger): $results")
        withContext(Dispatchers.IO) {
            nodesProbeCoroutine(client, token, NodesProbeBody(if (hasNetwork()) "online" else "offline", osVersionString(), APP_VERSION, results))
        }
    }

    // ── reporting ────────────────────────────────────────────────────────────────────────────

    /**
     * Reports one node's result to the panel's telemetry and returns the action the panel answers
     * with (null when none, or when reporting failed, which is only logged).
     */
    suspend fun probeNode(
        client: PanelHttpClient, deviceId: String, status: String, egressOk: Boolean?, serverId: Int?,
        failedTag: String?, passed: Int?, total: Int?, elapsedMs: Long?,
    ): String? {
        val event = TelemetryEvent(
            sessionId = telemetrySession, eventSeq = ++telemetrySeq, serverId = serverId ?: 0, tunnelState = status,
            egressOk = egressOk, failureReason = failedTag, egressPassed = passed, egressTotal = total, egressMs = elapsedMs,
            observedAt = Instant.now().toString(), appVersion = APP_VERSION, os = osVersionString(),
        )
        // Telemetry names the device by its id, as the connect and hop reports do.
        return sendTelemetry(client, container.deviceIdProvider.deviceId(), event)
    }

    /** Sends [event] to the panel's telemetry and returns the panel's action; a failure to send is only logged. */
    private suspend fun sendTelemetry(client: PanelHttpClient, deviceId: String, event: TelemetryEvent): String? =
        runCatching { withContext(Dispatchers.IO) { telemetrySender(client, deviceId, event) }.action }
            .onFailure { Log.d("VpnClient", "telemetry FAILED: ${it.message}") }.getOrNull()

    /** A healthy egress check reported to the panel (a sampled heartbeat, or after a fail streak). */
    suspend fun reportHeartbeat(
        client: PanelHttpClient, deviceId: String, serverId: Int?, failedTag: String?, passed: Int, total: Int, elapsedMs: Long,
    ) {
        probeNode(client, deviceId, "up", true, serverId ?: tunnelConfig()?.serverId, failedTag, passed, total, elapsedMs)
    }

    /** One failover step (trigger, decision, from and to node) reported as hop telemetry; failures are only logged. */
    suspend fun reportEvent(trigger: String, decision: String, fromServerId: Int?, toServerId: Int?, failureStage: String?, elapsedMs: Long?) {
        val client = container.panelClient.ensureClient()
        val ctrl = container.failover
        val snap = ctrl.createSnapshot()
        val event = HopTelemetryEvent(
            sessionId = telemetrySession, eventSeq = ++telemetrySeq, hopId = UUID.randomUUID().toString(), trigger = trigger,
            fromServerId = fromServerId, toServerId = toServerId, decision = decision, failureStage = failureStage,
            networkGeneration = snap.networkGeneration, panelOk = snap.panelAvailable, poolNodes = snap.poolProbeNodes,
            poolUp = snap.poolUp, hopCount = snap.hopCount, elapsedMs = elapsedMs,
            observedAt = Instant.now().toString(), appVersion = APP_VERSION, os = osVersionString(),
        )
        runCatching { withContext(Dispatchers.IO) { hopTelemetrySender(client, container.deviceIdProvider.deviceId(), event) } }
            .onFailure { Log.d("VpnClient", "hop telemetry FAILED: ${it.message}") }
    }

    /** Reports the tunnel up to the panel's telemetry with what the connect applied of the split tunnelling and core bypass. */
    suspend fun reportConnected(client: PanelHttpClient, deviceId: String, state: ConnectedState) {
        val o = state.splitTunneling
        val event = TelemetryEvent(
            sessionId = telemetrySession, eventSeq = ++telemetrySeq, serverId = state.config.serverId ?: 0, tunnelState = "up",
            observedAt = Instant.now().toString(), appVersion = APP_VERSION, os = osVersionString(),
            splitTunnelingVersion = o.splitTunnelingVersion, splitTunnelingChecksum = o.splitTunnelingChecksum,
            excludedAppsRequested = o.requested, excludedAppsApplied = o.applied, excludedAppsSkipped = o.skipped,
            coreBypassVersion = o.coreBypassVersion, coreBypassChecksum = o.coreBypassChecksum, coreBypassSource = o.coreBypassSource,
            corePolicyAgeSeconds = o.corePolicyAgeSeconds, coreIpv4Requested = o.coreIpv4Requested, coreIpv4Applied = o.coreIpv4Applied,
            coreIpv6Requested = o.coreIpv6Requested, coreIpv6Applied = o.coreIpv6Applied, coreDomainsApplied = o.coreDomainsApplied,
            coreRoutes = o.coreRoutes, coreApplyError = o.coreApplyError,
        )
        sendTelemetry(client, deviceId, event)
    }

    companion object {
        const val APP_VERSION = "0.6.1"
        private const val EMAIL_POLLS = 100
        private const val EMAIL_POLL_MS = 3_000L

        @JvmStatic
        fun refresh(vm: VpnViewModel) {
            vm.refreshStatus()
        }

        @JvmStatic
        fun setRegistrationState(vm: VpnViewModel, state: RegistrationState) {
            vm.uiState.value = vm.uiState.value.copy(panelState = state)
        }

        @JvmStatic
        fun reconnect(vm: VpnViewModel, tag: String) {
            vm.connect(traceTag = tag)
        }

        /** No network to connect over: a pending retry waits for it, under [reason]. */
        @JvmStatic
        fun markWaiting(vm: VpnViewModel, reason: StateReason) {
            vm.retryJob?.cancel()
            vm.retryJob = null
            vm.setDisconnectReason(reason)
        }

        /** A network came up: a new network generation for the failover decisions. */
        @JvmStatic
        fun onNetworkAvailable(vm: VpnViewModel) {
            val ctrl = vm.container.failover
            synchronized(ctrl.lock) { ctrl.networkGeneration++ }
            // Addresses looked up on the old network may not hold on the new one.
            CachingDns.INSTANCE.clear()
        }

        @JvmStatic
        fun isTunnelNetwork(vm: VpnViewModel, network: Network): Boolean =
            vm.connectivity?.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

        /** Starts a probe round over the node pool on [trigger], unless one is running or the device isn't signed in. */
        @JvmStatic
        fun requestProbe(vm: VpnViewModel, trigger: ProbeTrigger) {
            val token = vm.container.deviceIdProvider.token() ?: return
            if (vm.probePipe?.isActive == true) return
            vm.probePipe = vm.viewModelScope.launch {
                runCatching { vm.probeNodes(trigger, token) }.onFailure { Log.d("VpnClient", "probe round FAILED: $it") }
            }
        }
    }
}

/** Whether the tunnel is meant to be up. */
class TunnelTracker {
    @Volatile
    var isTunnelExpected = false
}

/** Open once the view model is ready to connect. */
class ConnectionGate {
    @Volatile
    var isReady = false
}
