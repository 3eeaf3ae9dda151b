/*
 * Runs one connect through the screen against the panel served on the panel.port property, then
 * checks what reached the tunnel and what the panel was told. The device is registered and signed
 * in, and one package is installed. Once the VPN consent is granted, the test reads the tunnel
 * library's config back from the backend. It then reads the telemetry record the connect posted.
 */
package store.vpnvendor.vpnclient

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.egress.ConnectionState
import com.google.gson.JsonObject
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RegisterDeviceBody
import store.vpnvendor.vpnclient.vpn.CoreBypass

/** A connect from the screen: the tunnel's config carries the split tunnelling and the panel's bypass, reported in telemetry. */
@RunWith(RobolectricTestRunner::class)
class BypassScreenTest : Screen() {
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port")

    @Test
    fun connectHandsTheTunnelTheInstalledExcludedAppsAndThePanelsBypass() {
        val c = app.container
        c.panelSettings.apiBases = listOf(base)
        // The device token comes from a registerDevice call to the same panel the app is pointed
        // at.
        c.deviceIdProvider.saveToken(runBlocking {
            PanelHttpClient(base, "0.6.1").registerDevice(RegisterDeviceBody("ABCD1234EFGH5678", c.deviceIdProvider.deviceId(), appVersion = "0.6.1")).deviceToken
        })
        c.deviceIdProvider.save("ABCD1234EFGH5678", "solo@example.com")
        // One of the two apps of the static split-tunnelling config is installed.
        val auto = "com.google.android.projection.gearhead"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = auto; applicationInfo = ApplicationInfo().apply { packageName = auto } })
        // Counted before the connect, so the wait below sees the record this connect adds.
        val before = telemetry().size
        val activity = start()
        val vm = activity.getViewModel()
        click("Подключить")
        // Answers the VPN consent request the click started, so the connect can go on.
        grant(activity, shadowOf(activity).nextStartedActivityForResult.intent)
        await { vm.uiState.value.vpnState == ConnectionState.CONNECTED }

        val config = c.vpnTunnelManager.backend.getConfig(c.vpnTunnelManager.tunnel)
        // Only the installed package is excluded; the absent one is left out of the config.
        assertEquals(setOf(auto), config.getInterface().excludedApplications)
        // Each allowed IP of the single peer, parsed back into a range for the overlap checks.
        val routes = config.peers.single().allowedIps.map { CoreBypass.parse(it.toString()) }
        // The panel's network bypass leaves the tunnel; the rest, the static config's LAN ranges too, goes through it.
        for (ip in listOf("192.0.2.7", "198.51.100.1", "2001:db8::1")) assertTrue(ip, routes.none { it.overlaps(CoreBypass.parse(ip)) })
        for (ip in listOf("8.8.8.8", "192.0.3.1", "10.1.2.3", "2001:4860::8888")) assertTrue(ip, routes.any { it.overlaps(CoreBypass.parse(ip)) })

        await { telemetry().size > before }
        val up = telemetry().last()
        assertEquals("up", up["tunnel_state"].asString)
        assertEquals("remote", up["core_bypass_source"].asString)
        assertEquals("3", up["core_bypass_version"].asString)
        assertEquals("325cd3daab1deb360d312a779b419faf08651b658f0afe250973dcea8e6af310", up["core_bypass_checksum"].asString)
        assertEquals("c5b82ad1d197ed25d628e880f757a64ec94c317a28ed41ddfb2c549e40baa940", up["split_tunneling_checksum"].asString)
        // Two apps asked for, one applied and one skipped, matching the single install above.
        assertEquals(listOf(2, 1, 1), listOf("excluded_apps_requested", "excluded_apps_applied", "excluded_apps_skipped").map { up[it].asInt })
        // The policy's domain doesn't resolve: no route for it.
        assertEquals(listOf(2, 2, 1, 0), listOf("core_ipv4_requested", "core_ipv4_applied", "core_ipv6_applied", "core_domains_applied").map { up[it].asInt })
        // Each allowed IP of the peer counts as one core route.
        assertEquals(routes.size, up["core_routes"].asInt)
    }

    private fun telemetry(): List<JsonObject> {
        // Reads the panel's request log; its telemetry array holds the records posted so far.
        val text = OkHttpClient().newCall(Request.Builder().url("$base/stand-in/log").build()).execute().use { it.body.string() }
        return Gson().fromJson(text, JsonObject::class.java)["telemetry"].asJsonArray.map { it.asJsonObject }
    }
}
