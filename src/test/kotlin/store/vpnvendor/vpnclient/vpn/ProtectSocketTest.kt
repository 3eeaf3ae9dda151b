/*
 * Checks that, with the tunnel up, the node probe and the update download open sockets through
 * VpnService.protect. RecordingVpnService replaces Robolectric's VpnService shadow and collects
 * every socket handed to protect in one shared list. The test connects through the container and
 * creates the service that the tunnel start requested. It then runs VpnViewModel.probeNodes and an
 * UpdateDownloader against the local panel. Finally it expects the node ports 51820 to 51822 and
 * the panel port among the recorded sockets.
 */
package store.vpnvendor.vpnclient.vpn

import android.net.VpnService
import app.egress.AvailableUpdate
import app.egress.UpdateDownloader
import app.egress.VpnViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.vpn.failover.ProbeTrigger
import java.io.File
import java.net.Socket
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.amnezia.awg.backend.AbstractBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVpnService
import store.vpnvendor.vpnclient.VpnClientApp
import store.vpnvendor.vpnclient.probeStandIn
import store.vpnvendor.vpnclient.signIn

/** VpnService.protect as the system would do it, recording the sockets. */
@Implements(VpnService::class)
class RecordingVpnService : ShadowVpnService() {
    /**
     * Returns true, as a granted protect does, after adding the socket to the list.
     */
    @Implementation
    override fun protect(socket: Socket): Boolean = true.also { sockets += socket }

    /**
     * Shared by all instances; the test reads the ports from it after the work has finished.
     */
    companion object { val sockets = mutableListOf<Socket>() }
}

/** With the tunnel up, the pool probe and the update's direct attempt reach the nodes and the panel outside it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingVpnService::class])
class ProtectSocketTest {
    init {
        probeStandIn()
    }

    private val app = RuntimeEnvironment.getApplication() as VpnClientApp
    private val c = app.container
    private val port = System.getProperty("panel.port").toInt()
    private val base = "http://127.0.0.1:$port"

    @Test
    fun theRunningServiceProtectsTheProbeAndTheDirectDownload() = runBlocking {
        val token = signIn(c)
        c.primarySettings.setEnabled(true)
        assertTrue(c.connectCoordinator.connect(token, "user"))
        // The system creates the service the tunnel library started.
        val started = shadowOf(app).nextStartedService
        assertEquals(AbstractBackend.VpnService::class.java.name, started.component!!.className)
        // create() runs onCreate, which publishes the instance as
        // AbstractBackend.VpnService.running until it is destroyed.
        val service = Robolectric.buildService(AbstractBackend.VpnService::class.java, started).create()

        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[VpnViewModel::class.java]
        // Probes the node endpoints, each probe socket being one expected to reach protect.
        vm.probeNodes(ProbeTrigger.STARTUP, token)
        val url = "$base/files/vpnclient-0.7.0.apk"
        // Only the version and URL are set; every other field of AvailableUpdate is null.
        val update = AvailableUpdate("0.7.0", url, null, null, null, null, null, null)
        // UpdateDownloader is itself the suspend block, run on the IO dispatcher; the file it
        // returns is ignored.
        withContext(Dispatchers.IO, UpdateDownloader(url, update, vm, Ref.IntRef(), null) as suspend CoroutineScope.() -> File)
        // Destroying the service clears running, and clearing the store clears the view model.
        service.destroy()
        store.clear()

        val ports = RecordingVpnService.sockets.map { it.port }
        // containsAll ignores extra sockets and order, and on failure the message lists the ports
        // that were recorded.
        assertTrue(ports.toString(), ports.containsAll(listOf(51820, 51821, 51822, port)))
    }
}
