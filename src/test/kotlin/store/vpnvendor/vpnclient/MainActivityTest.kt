package store.vpnvendor.vpnclient

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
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
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.TileState
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RegisterDeviceBody

/** The main screen as the app starts it: MainActivity in VpnClientApp, its view model and compose screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as VpnClientApp
    private val prefs get() = app.getSharedPreferences("vpnclient_settings", 0)
    private var current: MainActivity? = null

    private fun start(): MainActivity {
        // Robolectric makes an Application per test; the default view-model factory keeps the first in a static.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { if (a is MainActivity) current = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return current!!
    }

    @Test
    fun startShowsTheScreenInTheSavedLanguage() {
        start()
        val texts = texts()
        for (t in listOf("Подключить", "Вход", "Настройки", "RU", "EN", "Светлая", "Тёмная", "О приложении")) {
            assertTrue("$t in $texts", t in texts)
        }
    }

    @Test
    fun choosingEnglishRecreatesTheActivityInEnglish() {
        val first = start()
        click("EN")
        assertEquals("en", prefs.getString("language", null))
        assertNotSame(first, current)
        val texts = texts()
        assertTrue(texts.toString(), "Connect" in texts && "Settings" in texts && "Подключить" !in texts)
        assertEquals("en", current!!.getViewModel().uiState.value.language)
    }

    @Test
    fun choosingDarkRecreatesTheActivityInTheDarkTheme() {
        val first = start()
        val light = background()
        click("Тёмная")
        assertEquals("dark", prefs.getString("theme", null))
        assertNotSame(first, current)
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
        vm.uiState.value = vm.uiState.value.copy(vpnState = ConnectionState.CONNECTED, vpnEnabled = true)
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
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        phases.setPhase(TileState.CONNECTED)
        activity.onResume()
        s = vm.uiState.value
        assertEquals(ConnectionState.CONNECTED, s.vpnState)
        assertTrue(s.vpnEnabled)
        assertEquals("Подключено", s.statusTitle)
        assertTrue(vm.tunnelTracker.isTunnelExpected)
        assertTrue(prefs.getBoolean("up", false))
    }

    @Test
    fun eachDismissClearsItsPart() {
        val vm = start().getViewModel()
        val update = AvailableUpdate("0.7.0", "https://x/app.apk", null, null, null, null, null, null)
        val parts = listOf(
            Triple({ vm.uiState.value = vm.uiState.value.copy(snackbar = "hello") }, "Закрыть", { vm.uiState.value.snackbar }),
            Triple({ vm.uiState.value = vm.uiState.value.copy(aboutText = "about") }, "Закрыть", { vm.uiState.value.aboutText }),
            Triple({ vm.uiState.value = vm.uiState.value.copy(availableUpdate = update) }, "Позже", { vm.uiState.value.availableUpdate }),
            Triple({ vm.uiState.value = vm.uiState.value.copy(pendingEmailClients = listOf("FAMILY0000000001")) }, "Закрыть",
                { vm.uiState.value.pendingEmailClients }),
        )
        for ((show, button, part) in parts) {
            show()
            idle()
            assertTrue(part() != null)
            click(button)
            assertNull(part())
        }
    }

    @Test
    fun aClientIdRegistersTheDeviceAndAMalformedOneShowsItsMessage() {
        app.container.panelSettings.apiBases = listOf("http://127.0.0.1:" + System.getProperty("panel.port"))
        val vm = start().getViewModel()
        type("16 символов: A–Z, 0–9", "abcd-1234")
        click("Зарегистрировать")
        assertEquals("ID клиента — 16 символов: A–Z и 0–9", vm.uiState.value.snackbar)

        type("16 символов: A–Z, 0–9", " abcd1234efgh5678 ")
        click("Зарегистрировать")
        await { vm.uiState.value.profile != null }
        assertEquals("Привязано к клиенту ABCD1234EFGH5678", vm.uiState.value.snackbar)
        assertEquals("ABCD1234EFGH5678", app.container.deviceIdProvider.clientId())
        assertTrue(app.container.deviceIdProvider.token() != null)
        val texts = texts()
        assertTrue(texts.toString(), "ABCD1234EFGH5678" in texts && "solo@example.com" in texts && "Выйти" in texts)
    }

    @Test
    fun connectBringsTheTunnelUpAndDisconnectTakesItDown() {
        val base = "http://127.0.0.1:" + System.getProperty("panel.port")
        val c = app.container
        c.panelSettings.apiBases = listOf(base)
        c.deviceIdProvider.saveToken(runBlocking {
            PanelHttpClient(base, "0.6.1").registerDevice(RegisterDeviceBody("ABCD1234EFGH5678", c.deviceIdProvider.deviceId(), appVersion = "0.6.1")).deviceToken
        })
        val activity = start()
        val vm = activity.getViewModel()
        click("Подключить")
        // Android asks for the VPN consent; the user grants it.
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        await { vm.uiState.value.vpnState == ConnectionState.CONNECTED }
        assertTrue(texts().toString(), "Подключено" in texts() && "Отключить" in texts())
        assertEquals(Tunnel.State.UP, c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel))

        click("Отключить")
        await { vm.uiState.value.vpnState == ConnectionState.OFF }
        assertEquals(Tunnel.State.DOWN, c.vpnTunnelManager.backend.getState(c.vpnTunnelManager.tunnel))
        assertFalse(c.primarySettings.isEnabled())
        assertTrue(texts().toString(), "Подключить" in texts() && "Отключено" in texts())
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(current!!.getViewModel().uiState.value.toString(), condition())
        idle()
    }

    /** Runs the main looper a second on: the view model's state reaches the screen over a few frames. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** A frame left scheduled would keep the main thread's Choreographer from scheduling the next test's. */
    @After
    fun drain() = idle()

    private fun root(): ViewRootForTest = findRoot(current!!.window.decorView) ?: error("no AndroidComposeView")

    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    private fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    private fun texts() = nodes(root().semanticsOwner.unmergedRootSemanticsNode).flatMap { textOf(it) }

    private fun click(text: String) {
        val all = nodes(root().semanticsOwner.rootSemanticsNode)
        val node = all.firstOrNull { SemanticsActions.OnClick in it.config && text in textOf(it) }
            ?: error("no button $text in " + all.map { textOf(it) })
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun type(label: String, text: String) {
        val all = nodes(root().semanticsOwner.rootSemanticsNode)
        val field = all.firstOrNull { SemanticsActions.SetText in it.config && label in textOf(it) }
            ?: error("no field $label in " + all.map { textOf(it) })
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** The colour of the screen's background: the drawn screen's top-left corner, inside its padding. */
    private fun background(): Int {
        val view = root() as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(4, 4)
    }

    private fun luminance(c: Int) = (0.299 * ((c shr 16) and 255) + 0.587 * ((c shr 8) and 255) + 0.114 * (c and 255)) / 255
}
