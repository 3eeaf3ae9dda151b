package store.vpnvendor.vpnclient

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import app.egress.AppContainer
import app.egress.ConnectionState
import app.egress.MainUiState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RegisterDeviceBody
import store.vpnvendor.vpnclient.vpn.ConnectivityProbe
import store.vpnvendor.vpnclient.vpn.ProbeTarget
/** The egress probe reaches the panel stand-in's target, which answers while the device's node carries traffic. */
fun probeStandIn() {
    val base = "http://127.0.0.1:" + System.getProperty("panel.port")
    ConnectivityProbe.TARGETS = listOf(ProbeTarget("a", "$base/generate_204"), ProbeTarget("b", "$base/generate_204"))
}

/** Registers the device under [clientId] at the panel stand-in and keeps its token, as a sign-in does; returns the token. */
fun signIn(c: AppContainer, clientId: String = "ABCD1234EFGH5678"): String {
    val base = "http://127.0.0.1:" + System.getProperty("panel.port")
    c.panelSettings.apiBases = listOf(base)
    return runBlocking {
        PanelHttpClient(base, "0.6.1").registerDevice(RegisterDeviceBody(clientId, c.deviceIdProvider.deviceId(), appVersion = "0.6.1")).deviceToken
    }.also { c.deviceIdProvider.saveToken(it) }
}

/** Drives the main screen as the app starts it: MainActivity in VpnClientApp, its view model and compose screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class Screen {
    protected val app get() = RuntimeEnvironment.getApplication() as VpnClientApp
    protected val prefs get() = app.getSharedPreferences("vpnclient_settings", 0)
    protected var current: MainActivity? = null

    @Before
    fun probeTheStandIn() = probeStandIn()

    protected fun start(): MainActivity {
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

    protected fun signedIn(clientId: String = "ABCD1234EFGH5678") = signIn(app.container, clientId)

    /** Signs the device in at the panel stand-in, starts the screen and connects (consent granted) until [until]. */
    protected fun connected(until: (MainUiState) -> Boolean = { it.vpnState == ConnectionState.CONNECTED }): MainActivity {
        signedIn()
        val activity = start()
        click("Подключить")
        // Android asks for the VPN consent; the user grants it.
        val consent = shadowOf(activity).nextStartedActivityForResult
        grant(activity, consent.intent)
        await { until(activity.getViewModel().uiState.value) }
        return activity
    }

    protected fun await(seconds: Int = 15, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1_000L
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(current!!.getViewModel().uiState.value.toString(), condition())
        idle()
    }

    /** The user grants the VPN consent that [consent] asks for: Android asks no more from then on. */
    protected fun grant(activity: MainActivity, consent: Intent) {
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null)
    }

    /** Runs the main looper a second on: the view model's state reaches the screen over a few frames. */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * A frame left scheduled would keep the main thread's Choreographer from scheduling the next test's;
     * the view model's work (connects, loops) ends with the test, as it does when the activity is gone.
     */
    @After
    fun drain() {
        idle()
        current?.viewModelStore?.clear()
    }

    protected fun root(): ViewRootForTest = findRoot(current!!.window.decorView) ?: error("no AndroidComposeView")

    protected fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    protected fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    protected fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    protected fun texts() = nodes(root().semanticsOwner.unmergedRootSemanticsNode).flatMap { textOf(it) }

    protected fun click(text: String) {
        val all = nodes(root().semanticsOwner.rootSemanticsNode)
        val node = all.firstOrNull { SemanticsActions.OnClick in it.config && text in textOf(it) }
            ?: error("no button $text in " + all.map { textOf(it) })
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    protected fun type(label: String, text: String) {
        val all = nodes(root().semanticsOwner.rootSemanticsNode)
        val field = all.firstOrNull { SemanticsActions.SetText in it.config && label in textOf(it) }
            ?: error("no field $label in " + all.map { textOf(it) })
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** The colour of the screen's background: the drawn screen's top-left corner, inside its padding. */
    protected fun background(): Int {
        val view = root() as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(4, 4)
    }

    protected fun luminance(c: Int) = (0.299 * ((c shr 16) and 255) + 0.587 * ((c shr 8) and 255) + 0.114 * (c and 255)) / 255
}
