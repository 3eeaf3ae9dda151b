/*
 * Tests whether a TCP connection to host:port can be opened within 3 seconds, optionally passing
 * the socket to VpnBypassHelper.protectSocket first. A refused connection also counts as
 * reachable.
 */
package store.vpnvendor.vpnclient.vpn;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PortProbe {
    // defaultsMask bit 8 means "protect" was not passed and defaults to false.
    public static boolean canConnect(int port, int defaultsMask, String host, boolean protect) {
        if ((defaultsMask & 8) != 0) {
            protect = false;
        }
        Intrinsics.checkNotNullParameter(host, "host");
        // A blank host, or a port of zero or less, returns false before any
        // socket is created.
        if (StringsKt.isBlank(host) || port <= 0) {
            return false;
        }
        try {
            Socket socket = new Socket();
            try {
                // Binds to any free local port first; bind or protect failures are ignored and the
                // connect still goes ahead.
                socket.bind(new InetSocketAddress(0));
                if (protect) {
                    VpnBypassHelper.protectSocket(socket);
                }
            } catch (Throwable ignored) {
            }
            try {
                socket.connect(new InetSocketAddress(host, port), 3000);
            } catch (Throwable connectError) {
                CloseableKt.closeFinally(socket, connectError);
                throw connectError;
            }
            CloseableKt.closeFinally(socket, null);
            return true;
        } catch (SocketTimeoutException timeout) {
            // A timeout or any error other than a refusal means the host is treated as
            // unreachable.
            return false;
        } catch (ConnectException refused) {
            // A refused connection still shows that the host answered.
            return true;
        } catch (Throwable error) {
            return false;
        }
    }
}
