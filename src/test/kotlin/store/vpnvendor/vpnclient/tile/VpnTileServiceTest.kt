/*
 * Drives VpnTileService through Robolectric. After sign-in, a click starts connecting, the main
 * looper runs until the tile reads Connected, and a second click takes the tunnel down. At each
 * step the test checks the tile's state and subtitle, the phase store's TileState and the
 * backend's tunnel state. The language is set to English so that subtitles can be matched as text.
 */
package store.vpnvendor.vpnclient.tile

import android.content.Context
import android.os.Looper
import android.service.quicksettings.Tile
import java.time.Duration
import org.amnezia.awg.backend.Tunnel
import org.junit.Assert.assertEquals
import org.junit.Test
import store.vpnvendor.vpnclient.probeStandIn
import store.vpnvendor.vpnclient.signIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.TileState
import store.vpnvendor.vpnclient.VpnClientApp

/** The quick-settings tile: a click connects through the panel and the tunnel, the next one disconnects. */
@RunWith(RobolectricTestRunner::class)
class VpnTileServiceTest {
    /**
     * Calls probeStandIn before the fields below are built, since init blocks and property
     * initialisers run in declaration order.
     */
    init {
        probeStandIn()
    }

    private val app = RuntimeEnvironment.getApplication() as VpnClientApp
    private val c = app.container

    /** Runs the main looper (where the runners and the tile work), its clock with real time, until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        // A 20-second cap ends the loop even if done never holds; the assertions that follow then
        // report the failure.
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            // The sleep lets background work move on in real time, while idleFor advances the
            // paused main-looper clock by the same 20 ms and runs whatever is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun clicksConnectAndDisconnectAndTheTileShowsThePhase() {
        signIn(c)
        // apply writes asynchronously but updates the in-memory preferences at once, so the
        // service created next already reads en.
        app.getSharedPreferences("vpnclient_settings", Context.MODE_PRIVATE).edit().putString("language", "en").apply()

        val service = Robolectric.buildService(VpnTileService::class.java).create().get()
        // Starting to listen renders the current phase: not active, subtitle Disconnected.
        service.onStartListening()
        val tile = service.qsTile
        assertEquals(Tile.STATE_INACTIVE, tile.state)
        assertEquals("Disconnected", tile.subtitle)

        // The click sets CONNECTING synchronously, while the connection itself completes later on
        // the looper.
        service.onClick()
        assertEquals(TileState.CONNECTING, c.phaseStore.tileState)
        assertEquals(Tile.STATE_ACTIVE, tile.state)
        assertEquals("Connecting…", tile.subtitle)

        val vtm = c.vpnTunnelManager
        runUntil { tile.subtitle == "Connected" }
        assertEquals(TileState.CONNECTED, c.phaseStore.tileState)
        assertEquals(Tile.STATE_ACTIVE, tile.state)
        assertEquals(Tunnel.State.UP, vtm.backend.getState(vtm.tunnel))

        service.onClick()
        runUntil { tile.subtitle == "Disconnected" }
        assertEquals(TileState.OFF, c.phaseStore.tileState)
        assertEquals(Tile.STATE_INACTIVE, tile.state)
        assertEquals(Tunnel.State.DOWN, vtm.backend.getState(vtm.tunnel))
        // The disconnect click also turns the primary enabled setting off.
        assertEquals(false, c.primarySettings.isEnabled())
    }
}
