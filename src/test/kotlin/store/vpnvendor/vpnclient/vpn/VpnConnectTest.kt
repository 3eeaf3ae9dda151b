/*
 * Runs the manifest's VpnClientApp and works through its container. It checks the bootstrap API
 * bases first. It then connects with a signed-in token, checks that the tunnel comes up with the
 * active node's endpoint, and stops it. Last, it checks that a token the panel refuses clears the
 * stored token, the enabled setting and the tunnel.
 */
package store.vpnvendor.vpnclient.vpn

import kotlinx.coroutines.runBlocking
import org.amnezia.awg.backend.Tunnel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import store.vpnvendor.vpnclient.probeStandIn
import store.vpnvendor.vpnclient.signIn
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.TileState
import store.vpnvendor.vpnclient.VpnClientApp

/** The app as it starts (its manifest's Application), and a connect and stop through its container. */
@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {
    init {
        probeStandIn()
    }

    private val app = RuntimeEnvironment.getApplication() as VpnClientApp
    private val c = app.container
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port")

    @Test
    fun startReadsTheBootstrapBases() {
        // The bases and their order come from the app's startup configuration, and the second one
        // is the local panel's default port.
        assertEquals(listOf("https://panel-v3.example", "http://127.0.0.1:8787"), c.panelSettings.apiBases)
    }

    @Test
    fun connectBringsTheTunnelUpAndStopTakesItDown() = runBlocking {
        val token = signIn(c)
        c.primarySettings.setEnabled(true)
        val m = c.vpnTunnelManager

        assertTrue(c.connectCoordinator.connect(token, "user"))
        assertEquals(Tunnel.State.UP, m.backend.getState(m.tunnel))
        // The panel's config for the device's node is the one the tunnel came up with.
        val node = c.tunnelConnector.activeConfig()!!
        // Compares the active node's host:port text with the endpoint of the config the backend
        // holds for this tunnel.
        assertEquals("${node.endpointHost}:${node.endpointPort}", m.backend.getConfig(m.tunnel).peers.single().endpoint.get().toString())
        assertEquals(TileState.CONNECTED, c.phaseStore.tileState)
        assertTrue(c.phaseStore.active)

        // invokeStop is expected to finish before it returns, since the checks right after it
        // expect the tunnel down and the phase OFF.
        c.invokeStop()
        assertEquals(Tunnel.State.DOWN, m.backend.getState(m.tunnel))
        assertEquals(TileState.OFF, c.phaseStore.tileState)
    }

    @Test
    fun aRefusedTokenClearsTheSession() = runBlocking {
        // Only the local panel is listed, so the refusal comes from it and no other base is tried.
        c.panelSettings.apiBases = listOf(base)
        c.deviceIdProvider.saveToken("not-a-device-token")
        c.primarySettings.setEnabled(true)

        // connect reports false and undoes the session: the token is removed, enabled is off, the
        // tile is OFF and the tunnel stays down.
        assertFalse(c.connectCoordinator.connect("not-a-device-token", "user"))
        assertNull(c.deviceIdProvider.getDeviceToken())
        assertFalse(c.primarySettings.isEnabled())
        assertEquals(TileState.OFF, c.phaseStore.tileState)
        assertEquals(Tunnel.State.DOWN, c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel))
    }
}
