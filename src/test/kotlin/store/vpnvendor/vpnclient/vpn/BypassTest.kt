/*
 * Covers the split-tunnelling and core-bypass handling in TunnelConnector and the rules of
 * BypassConfigValidator. The first test builds a tunnel config from a plain ini with no remote
 * policy. It checks the static lists' outcome, and that private and link-local addresses are cut
 * out of AllowedIPs while public ones stay routed. The two cache tests fetch a policy from the
 * panel for a client id, edit core_bypass_<id>.json in filesDir, and fetch again to see whether
 * the cached copy is kept, replaced or refused. panelPolicy is a valid policy that each validator
 * case changes in one field.
 */
package store.vpnvendor.vpnclient.vpn

import android.app.Application
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import store.vpnvendor.vpnclient.panel.ConfigResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** The static split-tunnelling and core-bypass configs, the panel's routing policy and its cache, the validator and the route cutting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BypassTest {
    private val context = RuntimeEnvironment.getApplication()
    private val client = PanelHttpClient("http://127.0.0.1:" + System.getProperty("panel.port"), "0.6.1")
    private val key = "dBlbb5LOI9r6trFrsgbGxghR6p51KfpMGXPR8Mg0s3U="
    /**
     * This ini routes all of IPv4 and IPv6 through one peer, so any address missing from
     * AllowedIPs afterwards was removed by the bypass routes.
     */
    private val ini = "[Interface]\nPrivateKey = $key\nAddress = 10.8.0.2/32\n\n[Peer]\nPublicKey = $key\nAllowedIPs = 0.0.0.0/0, ::/0\nEndpoint = 127.0.0.1:51820\n"
    /**
     * The arguments are positional. Schema 2 and the checksum come first, then two fields the
     * tests don't name, then the ipv4, ipv6 and domains lists that copy() names below.
     */
    private val panelPolicy = StaticCoreBypassConfig(
        2, "325cd3daab1deb360d312a779b419faf08651b658f0afe250973dcea8e6af310", "3", null,
        listOf("192.0.2.0/24", "198.51.100.0/24"), listOf("2001:db8::/32"), listOf("intranet.example"),
    )

    @Test
    fun withoutAPanelPolicyTheStaticConfigsGoIntoTheTunnelConfig() = runBlocking {
        val connector = TunnelConnector(context)
        // splitRoutes supplies the static split-tunnelling lists, and since no panel policy is
        // loaded, the static core bypass applies.
        val (config, outcome) = connector.tunnelConfig(ConfigResponse(true, wireguardIni = ini), connector.splitRoutes())
        // Neither app of the static list is installed here.
        assertTrue(config.getInterface().excludedApplications.isEmpty())
        // Requested 2 equals applied 0 plus skipped 2.
        assertEquals(listOf(2, 0, 2), listOf(outcome.requested, outcome.applied, outcome.skipped))
        // The checksum is over the static split list, so any edit to that list changes this value.
        assertEquals("c5b82ad1d197ed25d628e880f757a64ec94c317a28ed41ddfb2c549e40baa940", outcome.splitTunnelingChecksum)
        assertEquals(listOf("static", "1"), listOf(outcome.coreBypassSource, outcome.coreBypassVersion))
        // Each AllowedIPs entry is parsed back into a range, so that it can be tested for overlap
        // with single addresses.
        val routes = config.peers.single().allowedIps.map { CoreBypass.parse(it.toString()) }
        // Private and link-local addresses must overlap no route, and public ones must overlap at
        // least one.
        for (ip in listOf("10.1.2.3", "192.168.1.1", "fe80::1")) assertTrue(ip, routes.none { it.overlaps(CoreBypass.parse(ip)) })
        for (ip in listOf("8.8.8.8", "2001:4860::8888")) assertTrue(ip, routes.any { it.overlaps(CoreBypass.parse(ip)) })
    }

    @Test
    fun aSecondFetchWithTheSameEtagKeepsThePolicy() = runBlocking {
        // The first fetch writes the cache file for client C1. Passing true, as further down,
        // brings the panel's updated_at back, so that call replaces the cache.
        TunnelConnector(context).refreshRemoteBypass(client, "C1", false)
        val file = File(context.filesDir, "core_bypass_C1.json")
        // Marks the cached copy (updated_at is outside the checksum): a 304 keeps it, a full answer replaces it.
        file.writeText(file.readText().replace("2026-12-01T00:00:00Z", "kept"))
        // A new connector, so the policy it reports must come from the file rather than from
        // memory.
        val connector = TunnelConnector(context)
        connector.refreshRemoteBypass(client, "C1", false)
        val kept = connector.coreBypass()!!
        // Source remote, version 3 and the marker show that the edited file survived the second
        // fetch.
        assertEquals(listOf("remote", "3", "kept"), listOf(kept.source, kept.config.version, kept.config.updatedAt))
        connector.refreshRemoteBypass(client, "C1", true)
        assertEquals("2026-12-01T00:00:00Z", connector.coreBypass()!!.config.updatedAt)
    }

    @Test
    fun aPolicyTheValidatorRefusesIsLeftOutForTheStaticOne() = runBlocking {
        TunnelConnector(context).refreshRemoteBypass(client, "C2", false)
        val file = File(context.filesDir, "core_bypass_C2.json")
        // Narrowing one range leaves the stored checksum stale, even though /25 is itself a valid
        // prefix.
        file.writeText(file.readText().replace("198.51.100.0/24", "198.51.100.0/25"))
        val connector = TunnelConnector(context)
        connector.refreshRemoteBypass(client, "C2", false)
        // With the cached policy refused, the connector falls back to the static one.
        assertEquals("static", connector.coreBypass()!!.source)
    }

    @Test
    fun theValidatorsRules() {
        assertTrue(BypassConfigValidator.isValidConfig(panelPolicy))
        // Entries are hashed sorted, so their order doesn't matter.
        assertTrue(BypassConfigValidator.isValidConfig(panelPolicy.copy(ipv4 = panelPolicy.ipv4.reversed())))
        // Each copy breaks one thing: schema 1, an uppercased checksum, a widened range, prefix
        // 33, a host name as address, a wildcard domain, 1001 IPv4 entries, and all lists empty.
        for (bad in listOf(
            panelPolicy.copy(schema = 1),
            panelPolicy.copy(checksum = panelPolicy.checksum!!.uppercase()),
            panelPolicy.copy(ipv4 = listOf("192.0.2.0/23", "198.51.100.0/24")),
            panelPolicy.copy(ipv4 = listOf("192.0.2.0/33", "198.51.100.0/24")),
            panelPolicy.copy(ipv4 = listOf("example.com/24", "198.51.100.0/24")),
            panelPolicy.copy(domains = listOf("*.example")),
            panelPolicy.copy(ipv4 = List(1001) { "192.0.2.0/24" }),
            panelPolicy.copy(ipv4 = emptyList(), ipv6 = emptyList(), domains = emptyList()),
        )) assertFalse(bad.toString(), BypassConfigValidator.isValidConfig(bad))
        // Surrounding spaces are trimmed and /128 is accepted, while /129 and a missing address
        // are refused.
        assertTrue(BypassConfigValidator.isValidCidr(" 2001:db8::/128 "))
        assertFalse(BypassConfigValidator.isValidCidr("2001:db8::/129"))
        assertFalse(BypassConfigValidator.isValidCidr("/8"))
    }
}
