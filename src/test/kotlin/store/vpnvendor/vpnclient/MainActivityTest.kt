/*
 * Drives the main screen end to end under Robolectric through the Screen helpers: start launches
 * MainActivity and records it in current, click and type act on compose semantics nodes, and await
 * polls a condition while running the main looper. Each test checks its result in up to three
 * places: the view model's uiState, the texts on screen, and the app container's stores
 * (preferences, phase store, tunnel backend). Tests that need a live tunnel call connected, which
 * signs in at the local panel server on panel.port, grants the VPN consent and waits for
 * CONNECTED. Changing the language or theme recreates the activity, so those tests read current
 * rather than the instance start returned.
 */
package store.vpnvendor.vpnclient

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.service.quicksettings.Tile
import app.egress.AvailableUpdate
import app.egress.ConnectionState
import app.egress.StateReason
import app.egress.copy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.amnezia.awg.backend.Tunnel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.TileState
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RegisterDeviceBody
import store.vpnvendor.vpnclient.tile.VpnTileService

/** The main screen as the app starts it: MainActivity in VpnClientApp, its view model and compose screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : Screen() {
    @Test
    fun startShowsTheScreenInTheSavedLanguage() {
        // No language is set before start, so the labels are expected in Russian; each failing
        // check prints the whole text list.
        start()
        val texts = texts()
        for (t in listOf("Отключено", "Подключить", "Вход", "Настройки", "RU", "EN", "Светлая", "Тёмная", "О приложении")) {
            assertTrue("$t in $texts", t in texts)
        }
    }

    @Test
    fun choosingEnglishRecreatesTheActivityInEnglish() {
        val first = start()
        // Clicking EN stores the language in vpnclient_settings and recreates the activity; the
        // lifecycle callback that start registered moves current to the new instance.
        click("EN")
        assertEquals("en", prefs.getString("language", null))
        assertNotSame(first, current)
        val texts = texts()
        assertTrue(texts.toString(), "Connect" in texts && "Settings" in texts && "Подключить" !in texts)
        // The new activity's view model must report the language in its state as well as in the
        // rendered text.
        assertEquals("en", current!!.getViewModel().uiState.value.language)
    }

    @Test
    fun choosingDarkRecreatesTheActivityInTheDarkTheme() {
        val first = start()
        // background() draws the compose root to a bitmap and samples the pixel at (4, 4), taken
        // here before the switch.
        val light = background()
        click("Тёмная")
        assertEquals("dark", prefs.getString("theme", null))
        assertNotSame(first, current)
        // luminance weights the RGB channels 0.299, 0.587 and 0.114 and divides by 255, so white
        // gives 1.0; a colour of 0x121212 gives 18/255, about 0.07, which passes the dark bound of
        // 0.2.
        val dark = background()
        // The screen's background is the dark scheme's now: darker than the light one's.
        assertTrue("light %08x dark %08x".format(light, dark), luminance(dark) < 0.2 && luminance(light) > 0.8)
    }

    @Test
    fun resumeReconcilesTheScreenWithTheTunnel() {
        val activity = start()
        val vm = activity.getViewModel()
        val phases = app.container.phaseStore
        // No VPN network while the screen and the stored phase say connected: both go OFF.
        phases.setPhase(TileState.CONNECTED)
        // The state is written directly, so the screen claims CONNECTED with no tunnel behind it;
        // onResume has to correct this from what Android reports.
        vm.uiState.value = vm.uiState.value.copy(vpnState = ConnectionState.CONNECTED, vpnEnabled = true)
        // Nothing on the active network carries TRANSPORT_VPN yet, so the resume drops the stored
        // phase, the view model's lastPhase and the screen to OFF.
        activity.onResume()
        assertEquals(TileState.OFF, phases.getPhase())
        assertEquals(TileState.OFF, vm.lastPhase)
        var s = vm.uiState.value
        assertEquals(ConnectionState.OFF, s.vpnState)
        assertFalse(s.vpnEnabled)
        assertEquals(StateReason.USER, s.disconnectReason)
        assertEquals("Отключено", s.statusTitle)

        // Android reports the VPN and the phase is CONNECTED: the screen shows CONNECTED.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The shadow capabilities get TRANSPORT_VPN and are set on the active network, so Android
        // now reports a VPN.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The phase is set again because the previous resume wrote OFF over it.
        phases.setPhase(TileState.CONNECTED)
        activity.onResume()
        s = vm.uiState.value
        assertEquals(ConnectionState.CONNECTED, s.vpnState)
        assertTrue(s.vpnEnabled)
        assertEquals("Подключено", s.statusTitle)
        // Besides the screen, the resume marks the tunnel as expected and stores "up" as true in
        // the preferences.
        assertTrue(vm.tunnelTracker.isTunnelExpected)
        assertTrue(prefs.getBoolean("up", false))
    }

    @Test
    fun eachDismissClearsItsPart() {
        val vm = start().getViewModel()
        // An offer that has only a version and a file URL; every other field is null.
        val update = AvailableUpdate("0.7.0", "https://x/app.apk", null, null, null, null, null, null)
        // Each triple holds a step that shows one part of the state, the label of its dismiss
        // button, and a reader for that part.
        val parts = listOf(
            Triple({ vm.uiState.value = vm.uiState.value.copy(snackbar = "hello") }, "Закрыть", { vm.uiState.value.snackbar }),
            Triple({ vm.uiState.value = vm.uiState.value.copy(aboutText = "about") }, "Закрыть", { vm.uiState.value.aboutText }),
            Triple({ vm.uiState.value = vm.uiState.value.copy(availableUpdate = update) }, "Позже", { vm.uiState.value.availableUpdate }),
            Triple({ vm.uiState.value = vm.uiState.value.copy(pendingEmailClients = listOf("FAMILY0000000001")) }, "Закрыть",
                { vm.uiState.value.pendingEmailClients }),
        )
        for ((show, button, part) in parts) {
            show()
            // idle lets the new state reach compose, so the dismiss button exists before click
            // searches for it; click fails if no clickable node carries that text.
            idle()
            click(button)
            assertNull(part())
        }
    }

    @Test
    fun aClientIdRegistersTheDeviceAndAMalformedOneShowsItsMessage() {
        // The panel address is set before start so that the registration below goes to the local
        // server.
        app.container.panelSettings.apiBases = listOf("http://127.0.0.1:" + System.getProperty("panel.port"))
        val vm = start().getViewModel()
        // The field is found by its label text; "abcd-1234" contains a hyphen and is too short, so
        // the registration is refused with the format message.
        type("16 символов: A–Z, 0–9", "abcd-1234")
        click("Зарегистрировать")
        assertEquals("ID клиента — 16 символов: A–Z и 0–9", vm.uiState.value.snackbar)

        // Spaces around the id and lower case are accepted: the next assertions expect the
        // trimmed, upper-cased ABCD1234EFGH5678.
        type("16 символов: A–Z, 0–9", " abcd1234efgh5678 ")
        click("Зарегистрировать")
        // Registration runs asynchronously, and the profile appearing marks its end.
        await { vm.uiState.value.profile != null }
        assertEquals("Привязано к клиенту ABCD1234EFGH5678", vm.uiState.value.snackbar)
        assertEquals("ABCD1234EFGH5678", app.container.deviceIdProvider.clientId())
        assertTrue(app.container.deviceIdProvider.token() != null)
        val texts = texts()
        assertTrue(texts.toString(), "ABCD1234EFGH5678" in texts && "solo@example.com" in texts && "Выйти" in texts)
    }

    @Test
    fun connectWithoutASessionAsksToSignIn() {
        val activity = start()
        // Connect first asks Android for the VPN consent, which is started for result.
        click("Подключить")
        val consent = shadowOf(activity).nextStartedActivityForResult
        // grant clears the prepare result and returns RESULT_OK, so the connect gets past the
        // consent and only then finds no session.
        grant(activity, consent.intent)
        await { activity.getViewModel().uiState.value.snackbar != null }
        assertEquals("Войдите перед подключением", activity.getViewModel().uiState.value.snackbar)
        // The refused connect raises registrationRequestId above zero as well as showing the
        // message.
        assertTrue(activity.getViewModel().uiState.value.registrationRequestId > 0)
        assertEquals(ConnectionState.OFF, activity.getViewModel().uiState.value.vpnState)
    }

    @Test
    fun signOutStopsTheTunnelAndResetsTheScreen() {
        // connected() leaves the device signed in and the tunnel UP.
        val activity = connected()
        val c = app.container
        click("Выйти")
        // The shutdown after sign-out is asynchronous, so the await polls the backend's tunnel
        // state rather than the screen.
        await { c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel) == Tunnel.State.DOWN }
        val s = activity.getViewModel().uiState.value
        assertEquals(ConnectionState.OFF, s.vpnState)
        // Sign-out resets the screen and the wanted state; the device keeps its token (a refresh shows the session again).
        assertFalse(s.toString(), s.vpnEnabled)
        assertFalse(c.primarySettings.isEnabled())
        assertEquals(TileState.OFF, c.phaseStore.getTileState())
        assertTrue(texts().toString(), "Подключить" in texts())
    }

    @Test
    fun connectBringsTheTunnelUpAndDisconnectTakesItDown() {
        val c = app.container
        val vm = connected().getViewModel()
        assertTrue(texts().toString(), "Подключено" in texts() && "Отключить" in texts())
        // The backend itself reports UP, not only the screen.
        assertEquals(Tunnel.State.UP, c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel))

        click("Отключить")
        // The disconnect completes asynchronously; after it, the backend is DOWN and the stored
        // enabled flag is cleared.
        await { vm.uiState.value.vpnState == ConnectionState.OFF }
        assertEquals(Tunnel.State.DOWN, c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel))
        assertFalse(c.primarySettings.isEnabled())
        // The title is the menu's "Отключено" until the service's down report replaces it with its own line.
        assertTrue(texts().toString(), "Подключить" in texts() && ("Отключено" in texts() || "VPN выключен" in texts()))
    }

    @Test
    fun theTileShowsAConnectFromTheScreenAndItsClickDisconnects() {
        val c = app.container
        val vm = connected().getViewModel()
        // The tile service is built apart from the activity but reads the same app container, so
        // it shows the connect made from the screen.
        val tile = Robolectric.buildService(VpnTileService::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertEquals("Подключено", tile.qsTile.subtitle)

        // Clicking the active tile disconnects, and the view model sees OFF too, so the tile and
        // the screen act on one shared state.
        tile.onClick()
        await { vm.uiState.value.vpnState == ConnectionState.OFF }
        assertEquals(Tunnel.State.DOWN, c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel))
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
    }

    @Test
    fun aTunnelGoingUpOrDownByItselfLeavesTheUsersWish() {
        start()
        val c = app.container
        // For each stored wish the tunnel reports UP and then DOWN without a user action; a state
        // report alone must leave the enabled flag at the wish.
        for (wish in listOf(true, false)) {
            c.primarySettings.setEnabled(wish)
            for (state in listOf(Tunnel.State.UP, Tunnel.State.DOWN)) {
                c.vpnTunnelManager.tunnel.onStateChange(state)
                // idle runs any main-looper work the report posted before the flag is checked.
                idle()
                assertEquals("$state", wish, c.primarySettings.isEnabled())
            }
        }
    }
}
