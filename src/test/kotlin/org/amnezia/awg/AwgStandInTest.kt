package org.amnezia.awg

import android.app.Application
import org.amnezia.awg.backend.GoBackend
import org.amnezia.awg.backend.NoopTunnelActionHandler
import org.amnezia.awg.backend.Tunnel
import org.amnezia.awg.config.BadConfigException
import org.amnezia.awg.config.Config
import org.amnezia.awg.crypto.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tunnel-library stand-in: reading the panel's wg-quick text, and the state/handshake the health check reads. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class AwgStandInTest {
    private val priv = Key.fromBytes(ByteArray(32) { it.toByte() })
    private val pub = Key.fromHex("ff".repeat(32))

    // The panel's text, with the line ExcludedAppsUtil writes under [Interface].
    private val ini = "[Interface]\nPrivateKey = ${priv.toBase64()}\nExcludedApplications = com.a.b, org.c\n" +
        "Address = 10.8.0.2/32\nDNS = 1.1.1.1\n\n[Peer]\nPublicKey = ${pub.toBase64()}\n" +
        "AllowedIPs = 0.0.0.0/0, ::/0\nEndpoint = node.example:51820\nPersistentKeepalive = 25\n"

    private fun parse(text: String) = Config.parse(text.byteInputStream())

    @Test
    fun parsesThePanelIni() {
        val config = parse(ini)
        assertEquals(priv, config.`interface`.privateKey)
        assertEquals(listOf("10.8.0.2/32"), config.`interface`.addresses.map { it.toString() })
        assertEquals("1.1.1.1", config.`interface`.dnsServers.single().hostAddress)
        assertEquals(setOf("com.a.b", "org.c"), config.`interface`.excludedApplications)
        val peer = config.peers.single()
        assertEquals(pub, peer.publicKey)
        assertEquals(listOf("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"), peer.allowedIps.map { it.toString() })
        assertEquals("node.example:51820", peer.endpoint.get().toString())
        assertEquals(25, peer.persistentKeepalive.get())
        for (bad in listOf(ini.replace("[Interface]", ""), ini.replace("10.8.0.2/32", "10.8.0.2/33"),
                ini + "[Interface]\n", ini.replace("ExcludedApplications", "IncludedApplications = x\nExcludedApplications"))) {
            try { parse(bad); throw AssertionError(bad) } catch (e: BadConfigException) {}
        }
    }

    @Test
    fun upReportsStateAndHandshakeAndDownClearsThem() {
        val seen = mutableListOf<Tunnel.State>()
        val tunnel = object : Tunnel {
            override fun getName() = "t"
            override fun onStateChange(newState: Tunnel.State) { seen += newState }
            override fun isMetered() = false
            override fun isIpv4ResolutionPreferred() = true
        }
        val backend = GoBackend(RuntimeEnvironment.getApplication(), NoopTunnelActionHandler())
        // the panel stand-in answers the handshake on 127.0.0.1:51820 while the tests run
        assertEquals(Tunnel.State.UP, backend.setState(tunnel, Tunnel.State.TOGGLE, parse(ini.replace("node.example", "127.0.0.1"))))
        assertEquals(Tunnel.State.UP, backend.getState(tunnel))
        val stats = backend.getStatistics(tunnel)
        assertTrue(stats.peer(stats.peers().single())!!.latestHandshakeEpochMillis() > 0)
        backend.setState(tunnel, Tunnel.State.DOWN, null)
        backend.setState(tunnel, Tunnel.State.DOWN, null)
        assertEquals(listOf(Tunnel.State.UP, Tunnel.State.DOWN), seen)
        assertEquals(0, backend.getStatistics(tunnel).peers().size)
    }
}
