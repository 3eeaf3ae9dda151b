/*
 * Socket factory whose no-argument createSocket returns a socket already bound to a free local
 * port and passed to VpnBypassHelper.protectSocket. Every overload that takes an address forwards
 * unchanged to the platform default factory. Callers that create an unconnected socket and connect
 * it themselves get the protected path; callers that use the host and port overloads do not.
 */
package store.vpnvendor.vpnclient.vpn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import kotlin.jvm.internal.Intrinsics;

public final class ProtectingSocketFactory extends SocketFactory {
    /**
     * Captured once from SocketFactory.getDefault at construction.
     */
    public final SocketFactory delegate;

    public ProtectingSocketFactory() {
        SocketFactory factory = SocketFactory.getDefault();
        Intrinsics.checkNotNullExpressionValue(factory, "getDefault(...)");
        this.delegate = factory;
    }

    public final Socket createSocket() {
        Socket socket = new Socket();
        try {
            // Port 0 lets the system choose any free local port.
            socket.bind(new InetSocketAddress(0));
            VpnBypassHelper.protectSocket(socket);
        } catch (Throwable ignored) {
        }
        // If bind or protect throws, the socket is still returned, possibly unbound or
        // unprotected, and the error is dropped.
        return socket;
    }

    public final Socket createSocket(String host, int port) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        // None of these overloads call protectSocket; the socket comes straight from the default
        // factory.
        Socket createSocket = this.delegate.createSocket(host, port);
        Intrinsics.checkNotNullExpressionValue(createSocket, "createSocket(...)");
        return createSocket;
    }

    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(localHost, "localHost");
        Socket createSocket = this.delegate.createSocket(host, port, localHost, localPort);
        Intrinsics.checkNotNullExpressionValue(createSocket, "createSocket(...)");
        return createSocket;
    }

    public final Socket createSocket(InetAddress host, int port) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Socket createSocket = this.delegate.createSocket(host, port);
        Intrinsics.checkNotNullExpressionValue(createSocket, "createSocket(...)");
        return createSocket;
    }

    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(localAddress, "localAddress");
        Socket createSocket = this.delegate.createSocket(address, port, localAddress, localPort);
        Intrinsics.checkNotNullExpressionValue(createSocket, "createSocket(...)");
        return createSocket;
    }
}
