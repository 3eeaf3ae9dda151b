/*
 * Tests auto-start after boot with no screen. BootReceiver starts VpnAutoStartService, which
 * connects through the panel and the tunnel. On failure the service records an attempt and
 * schedules a BOOT_RETRY alarm, which BootRetryReceiver turns into another start of the service.
 * Each test begins signed in, with the stored wish enabled, VPN consent given and a validated
 * Wi-Fi network. runService builds the service from the intent a receiver started and polls up to
 * 30 s for stopSelf, so assertions run only after the service's run ends, and attempts() reads the
 * retry count from the vpn_autostart_retry preferences.
 */
package store.vpnvendor.vpnclient.autostart

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.amnezia.awg.backend.Tunnel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import store.vpnvendor.vpnclient.probeStandIn
import store.vpnvendor.vpnclient.signIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowVpnService
import settings.TileState
import store.vpnvendor.vpnclient.VpnClientApp
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Auto-start after boot: the boot broadcast, the service, the coordinator's boot connect, and the retry alarm. */
@RunWith(RobolectricTestRunner::class)
class BootAutoStartTest {
    init {
        // This runs at construction, before @Before, so the connectivity probe targets the local
        // server.
        probeStandIn()
    }

    /**
     * Plain vals work because JUnit makes a new test instance, and Robolectric a new application,
     * for each test.
     */
    private val app = RuntimeEnvironment.getApplication() as VpnClientApp
    private val c = app.container
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port")
    private val panel = PanelHttpClient(base, "0.6.1")
    private lateinit var token: String

    @Before
    fun signedInWithTheVpnLeftOn() {
        token = signIn(c)
        // Auto-start acts on this stored wish being on.
        c.primarySettings.setEnabled(true)
        ShadowVpnService.setPrepareResult(null) // VPN consent given earlier
        // A validated Wi-Fi network, which awaitNetwork waits for.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The network has both internet and validated capabilities.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the service for the intent the receiver started and waits until its run stops it. */
    private fun runService(started: Intent?): VpnAutoStartService {
        // Also checks that the receiver started this service and not another.
        assertEquals(VpnAutoStartService::class.java.name, started!!.component!!.className)
        // create and startCommand run the service's start with flags 0 and start id 1.
        val service = Robolectric.buildService(VpnAutoStartService::class.java, started).create().startCommand(0, 1).get()
        val until = System.currentTimeMillis() + 30_000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < until) Thread.sleep(50)
        assertTrue("the run ends with stopSelf", shadowOf(service).isStoppedBySelf)
        return service
    }

    /**
     * 0 when nothing is stored.
     */
    private fun attempts() = app.getSharedPreferences("vpn_autostart_retry", Context.MODE_PRIVATE).getInt("attempts", 0)

    @Test
    fun bootCompletedConnectsThroughThePanelAndTheTunnel() {
        // The boot broadcast is delivered to the receiver directly.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val service = runService(shadowOf(app).nextStartedService)

        val notification = shadowOf(service).lastForegroundNotification
        // The service ran in the foreground with a notification on the vpn_autostart channel, and
        // that channel was created.
        assertEquals("vpn_autostart", notification.channelId)
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("vpn_autostart"))
        assertEquals(TileState.CONNECTED, c.phaseStore.tileState)
        assertTrue(c.phaseStore.active)
        val vtm = c.vpnTunnelManager
        assertEquals(Tunnel.State.UP, vtm.backend.getState(vtm.tunnel))
        // A successful run leaves no retry count behind.
        assertEquals(0, attempts())
    }

    @Test
    fun failingNodeRelocatesSetsTheRetryAlarmAndTheRetryReceiverRunsItAgain() {
        // The node the panel assigns before the failure.
        val failing = runBlocking { panel.config(token, "awg2") }.serverId!!
        val proxy = failNode(failing)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The service's connect to this node fails because the proxy breaks its config.
        runService(shadowOf(app).nextStartedService)

        assertEquals(TileState.ERROR, c.phaseStore.tileState)
        // The failure makes the panel move the device, so a fresh config request names a different
        // server.
        assertNotEquals("the panel moved the device", failing, runBlocking { panel.config(token, "awg2") }.serverId)
        assertEquals(1, attempts())
        // The run ends by killing its own process, which the shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The alarm's PendingIntent carries the BOOT_RETRY action for the retry receiver.
        val retry = shadowOf(alarm.operation).savedIntent
        assertEquals("store.vpnvendor.vpnclient.action.BOOT_RETRY", retry.action)

        // The alarm fires in the restarted process: the retry receiver starts the service again,
        // which now connects to the node the panel moved the device to.
        BootRetryReceiver().onReceive(app, retry)
        val again = shadowOf(app).nextStartedService
        // The restarted service is marked as a retry.
        assertTrue(again.getBooleanExtra("retry", false))
        runService(again)
        assertEquals(TileState.CONNECTED, c.phaseStore.tileState)
        // A successful retry resets the count to 0.
        assertEquals(0, attempts())
        // Stops the proxy so its port is released after the test.
        proxy.stop(0)
    }

    @Test
    fun afterFiveRetriesTheServiceResetsTheCountAndGivesUp() {
        // The count starts at 5, as if five retries had already run.
        app.getSharedPreferences("vpn_autostart_retry", Context.MODE_PRIVATE).edit().putInt("attempts", 5).apply()
        BootRetryReceiver().onReceive(app, Intent("store.vpnvendor.vpnclient.action.BOOT_RETRY"))
        runService(shadowOf(app).nextStartedService)

        assertEquals(0, attempts())
        assertEquals(TileState.OFF, c.phaseStore.tileState)
        // Giving up resets the count, leaves the tile OFF and schedules no further alarm.
        assertNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    /**
     * Puts a loopback proxy of the panel stand-in in front of the app, which gives [serverId]'s
     * config with a wg-quick text no tunnel can come up with; all else passes through.
     */
    private fun failNode(serverId: Int): HttpServer {
        // Port 0 binds any free loopback port.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        proxy.createContext("/") { ex ->
            val conn = URL(base + ex.requestURI).openConnection() as HttpURLConnection
            conn.requestMethod = ex.requestMethod
            // Only the Authorization header is copied; the JSON content type is set on every
            // request.
            ex.requestHeaders["Authorization"]?.let { conn.setRequestProperty("Authorization", it.first()) }
            conn.setRequestProperty("Content-Type", "application/json")
            if (ex.requestMethod == "POST") {
                conn.doOutput = true
                // For a POST the request body is copied on to the server.
                conn.outputStream.use { ex.requestBody.copyTo(it) }
            }
            val code = conn.responseCode
            // Error codes pass through unchanged, with their bodies read from the error stream.
            var body = (if (code < 400) conn.inputStream else conn.errorStream).use { it.readBytes() }
            if (ex.requestURI.path == "/api/v1/config") {
                val json = JSONObject(String(body))
                // Only a config for the failing server is changed: its wireguard_ini becomes a
                // bare interface section.
                if (json.optInt("server_id") == serverId) body = json.put("wireguard_ini", "[Interface]\n").toString().toByteArray()
            }
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        proxy.start()
        // From here on the app talks only to the proxy.
        c.panelSettings.apiBases = listOf("http://127.0.0.1:${proxy.address.port}")
        return proxy
    }
}
