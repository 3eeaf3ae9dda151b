/*
 * Exercises the panel HTTP client against a local panel server whose port comes from the
 * panel.port system property, 8787 by default. The holder test gives PanelClientHolder an ordered
 * list of bases and checks that it settles on the first base that answers and accepts app version
 * 0.6.1. The other tests call PanelHttpClient directly for registration, config, session and ping.
 * startPanel launches a second Python panel process with a rewritten min_app_version and polls it
 * until ping succeeds. The caller must destroy that process in finally.
 */
package store.vpnvendor.vpnclient.panel

import android.app.Application
import endpoints.PanelSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.DeviceIdProvider
import java.io.File
import java.io.IOException
import java.net.ServerSocket

/** The panel client against the panel stand-in (stubs/panel), built the way the app builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PanelHttpClientTest {
    /**
     * This form has no trailing slash, and the holder test passes "$base/" but expects baseUrl to
     * equal this string, so a trailing slash must come back without it.
     */
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port", "8787")
    /**
     * A getter rather than a stored value, so it reads the Robolectric application each time it is
     * used.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the holder as the app does: app version 0.6.1, a PanelSettings whose apiBases are set
     * to the given bases in order, and a DeviceIdProvider on the same context.
     */
    private fun holder(vararg bases: String) =
        PanelClientHolder(context, "0.6.1", PanelSettings(context).apply { apiBases = bases.toList() }, DeviceIdProvider(context))

    @Test
    fun holderSkipsDeadBasesAndBasesThatRefuseTheAppVersion() = runBlocking {
        val strict = startPanel(minAppVersion = "0.7.0")
        try {
            // Binding port 0 picks a free port, and closing the socket at once leaves nothing
            // listening there, so this base refuses connections.
            val dead = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
            // Order matters here. The dead base and the strict one, which requires 0.7.0 (newer
            // than 0.6.1), come first, so reaching the default panel shows that both were skipped.
            val panel = holder(dead, strict.first, "$base/").ensureClient()
            assertEquals(base, panel.baseUrl)
            assertEquals("0.7.0", panel.version().latestVersion)
            val refused = holder(dead, strict.first)
            // With no acceptable base left, ensureClient throws, and its message names the
            // refusing min_app_version; lastError keeps the same text and no client is held.
            val error = runCatching { refused.ensureClient() }.exceptionOrNull()
            assertTrue(error!!.message!!.contains("min_app_version 0.7.0"))
            assertEquals(error.message, refused.lastError())
            assertNull(refused.currentClient())
        } finally {
            // Kills the Python process even when an assertion above fails.
            strict.second.destroy()
        }
    }

    @Test
    fun registeredDeviceGetsConfigAndRefusedTokenThrowsUnauthorized() = runBlocking {
        val client = PanelHttpClient(base, "0.6.1")
        // Registers a client id the panel knows, and the token returned is what config needs.
        val token = client.registerDevice(RegisterDeviceBody("ABCD1234EFGH5678", "dev-1", appVersion = "0.6.1")).deviceToken
        val config = client.config(token, "awg2")
        assertTrue(config.wireguardIni.contains("[Peer]"))
        assertEquals("ABCD1234EFGH5678", client.session("ABCD1234EFGH5678")!!.clientId)
        // A refused token must surface specifically as UnauthorizedException; the empty catch is
        // the passing path.
        try {
            client.config("not-a-token", "awg2")
            fail("a refused token must throw")
        } catch (e: UnauthorizedException) {
        }
        // An id the panel doesn't know only has to fail with some IOException.
        try {
            client.registerDevice(RegisterDeviceBody("ZZZZ1234EFGH5678", "dev-1", appVersion = "0.6.1"))
            fail("an unknown client id must fail")
        } catch (e: IOException) {
        }
    }

    @Test
    fun pingFailsOnADeadBase() = runBlocking {
        assertTrue(PanelHttpClient(base, "0.6.1").ping())
        // Nothing listens on a port that was found free and then closed, so ping must return false
        // rather than throw.
        assertFalse(PanelHttpClient("http://127.0.0.1:" + ServerSocket(0).use { it.localPort }, "0.6.1").ping())
    }

    /** A second panel stand-in whose data asks for a newer app; returns its base and process. */
    private fun startPanel(minAppVersion: String): Pair<String, Process> {
        val data = File.createTempFile("panel", ".json")
        data.deleteOnExit()
        // Copies panel_data.json with every "min_app_version" pair rewritten to the given version,
        // allowing any spaces after the colon, so only that field changes.
        data.writeText(File("stubs/panel/panel_data.json").readText().replace(Regex("\"min_app_version\": *\"[^\"]*\""), "\"min_app_version\": \"$minAppVersion\""))
        val port = ServerSocket(0).use { it.localPort }
        // Runs the panel script with python3; the relative stubs/panel paths need the project root
        // as working directory, and the merged output is discarded.
        val process = ProcessBuilder("python3", "stubs/panel/panel_server.py", "--port", "$port", "--data", data.path)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val url = "http://127.0.0.1:$port"
        // Polls up to 50 times, 100 ms apart (about five seconds), and returns as soon as a ping
        // succeeds.
        repeat(50) {
            // Uses runBlocking because startPanel is not a suspend function, even though it is
            // called inside the test's own runBlocking.
            if (PanelHttpClient(url, "0.6.1").let { runBlocking { it.ping() } }) return url to process
            Thread.sleep(100)
        }
        error("panel stand-in did not start")
    }
}
