/*
 * Process-wide hooks between the tunnel and the screen: the handler TunnelStateListener tells of
 * each tunnel state change (set by MainActivity), the handler run when a connect reaches
 * CONNECTED, the probe verdict forced for debugging, and the protection of the app's own sockets
 * from the tunnel.
 */
package store.vpnvendor.vpnclient.vpn

import java.net.Socket
import org.amnezia.awg.backend.AbstractBackend

object VpnBypassHelper {
    /** Told (connected, message) on every tunnel state change. */
    @JvmField
    var startHandler: ((Boolean, String?) -> Unit)? = null

    /** Run when a connect has reached CONNECTED. */
    @JvmField
    var stopHandler: (() -> Unit)? = null

    /** A probe verdict forced in debug mode; NONE lets the real probe run. */
    @JvmField
    var state: TunnelStatus = TunnelStatus.NONE

    /**
     * Keeps [socket] out of the tunnel through the running VpnService of the tunnel library
     * (VpnService.protect). With no service running, no tunnel is up and the socket is left as it is.
     */
    @JvmStatic
    fun protectSocket(socket: Socket) {
        AbstractBackend.VpnService.running?.protect(socket)
    }
}
