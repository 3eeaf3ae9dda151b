/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened. GoBackend keeps the tunnel that is up and its config, reports each state change to the
 * tunnel, runs the VpnService while a tunnel is up, and reports statistics for it. With no native core, the handshake is one UDP datagram to
 * the peer's Endpoint: a peer whose endpoint answers within a second counts as handshaken (the
 * panel stand-in answers for the nodes it holds as reachable), and the traffic shown is the app's
 * own (TrafficStats for its uid) since then.
 */
package org.amnezia.awg.backend;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Process;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.amnezia.awg.config.Config;
import org.amnezia.awg.config.Peer;

/** One tunnel can be up at a time, as with the single VPN device the system allows. */
public final class GoBackend extends AbstractBackend {
    private Tunnel current;
    private Config currentConfig;
    private long upSinceMillis;
    private long rxAtUp;
    private long txAtUp;
    private final Set<Peer> handshaken = new HashSet<>();

    public GoBackend(Context context, TunnelActionHandler tunnelActionHandler) {
        super(context, tunnelActionHandler);
    }

    @Override
    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return tunnel != null && tunnel == current ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    /**
     * onStateChange is called only when the tunnel's state changes. Bringing a tunnel up takes
     * down the one that was up before (which hears DOWN); UP again with a new config keeps the
     * tunnel up and starts its handshake time and counters anew.
     */
    @Override
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel.State from = getState(tunnel);
        Tunnel.State to = state == Tunnel.State.TOGGLE
            ? (from == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP) : state;
        if (to == Tunnel.State.DOWN) {
            if (from == Tunnel.State.UP) {
                current = null;
                currentConfig = null;
                VpnService.tunnelUp = false;
                context.stopService(new Intent(context, VpnService.class));
                tunnel.onStateChange(Tunnel.State.DOWN);
            }
            return Tunnel.State.DOWN;
        }
        Config use = config != null ? config : from == Tunnel.State.UP ? currentConfig : null;
        if (use == null) {
            throw new IllegalArgumentException("Tunnel " + tunnel.getName() + " has no config to come up with");
        }
        if (current != null && from != Tunnel.State.UP) {
            Tunnel previous = current;
            current = null;
            currentConfig = null;
            previous.onStateChange(Tunnel.State.DOWN);
        }
        if (use != currentConfig) {
            currentConfig = use;
            upSinceMillis = System.currentTimeMillis();
            rxAtUp = uidBytes(true);
            txAtUp = uidBytes(false);
            handshaken.clear();
            for (Peer peer : use.getPeers()) {
                if (peer.getEndpoint().isPresent() && handshake(peer.getEndpoint().get())) {
                    handshaken.add(peer);
                }
            }
        }
        current = tunnel;
        if (from != Tunnel.State.UP) {
            VpnService.tunnelUp = true;
            context.startService(new Intent(context, VpnService.class));
            tunnel.onStateChange(Tunnel.State.UP);
        }
        return Tunnel.State.UP;
    }

    /** The config the tunnel is up with; null when it isn't up. */
    public synchronized Config getConfig(Tunnel tunnel) {
        return tunnel != null && tunnel == current ? currentConfig : null;
    }

    @Override
    public synchronized Statistics getStatistics(Tunnel tunnel) {
        Statistics stats = new Statistics();
        if (tunnel == null || tunnel != current) {
            return stats;
        }
        long rx = Math.max(0, uidBytes(true) - rxAtUp);
        long tx = Math.max(0, uidBytes(false) - txAtUp);
        boolean counted = false;
        for (Peer peer : currentConfig.getPeers()) {
            // A peer without an Endpoint waits for the far end to reach it, which can't happen here.
            boolean reached = handshaken.contains(peer);
            stats.add(peer.getPublicKey(), reached && !counted ? rx : 0, reached && !counted ? tx : 0,
                reached ? upSinceMillis : 0);
            counted |= reached;
        }
        return stats;
    }

    /** Sends one handshake datagram to the endpoint; true when an answer comes within a second. */
    private static boolean handshake(org.amnezia.awg.config.InetEndpoint endpoint) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(1000);
            byte[] hello = "handshake".getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(hello, hello.length, InetAddress.getByName(endpoint.getHost()), endpoint.getPort()));
            socket.receive(new DatagramPacket(new byte[64], 64));
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The app uid's byte count; TrafficStats.UNSUPPORTED (-1) counts as 0. */
    private static long uidBytes(boolean received) {
        long bytes = received ? TrafficStats.getUidRxBytes(Process.myUid()) : TrafficStats.getUidTxBytes(Process.myUid());
        return Math.max(0, bytes);
    }
}
