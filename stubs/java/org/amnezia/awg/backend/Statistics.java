/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened. Statistics holds the per-peer counters the backend reports for an up tunnel.
 */
package org.amnezia.awg.backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.amnezia.awg.crypto.Key;

/** Per-peer traffic and handshake time, keyed by the peer's public key. */
public final class Statistics {
    private final Map<Key, PeerStats> stats = new LinkedHashMap<>();

    void add(Key peer, long rxBytes, long txBytes, long latestHandshakeEpochMillis) {
        stats.put(peer, new PeerStats(rxBytes, txBytes, latestHandshakeEpochMillis));
    }

    public Key[] peers() {
        return stats.keySet().toArray(new Key[0]);
    }

    /** Null for a key that isn't one of peers(). */
    public PeerStats peer(Key peer) {
        return stats.get(peer);
    }

    public long totalRx() {
        long total = 0;
        for (PeerStats peer : stats.values()) total += peer.rxBytes;
        return total;
    }

    public long totalTx() {
        long total = 0;
        for (PeerStats peer : stats.values()) total += peer.txBytes;
        return total;
    }

    public static final class PeerStats {
        private final long rxBytes;
        private final long txBytes;
        private final long latestHandshakeEpochMillis;

        PeerStats(long rxBytes, long txBytes, long latestHandshakeEpochMillis) {
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.latestHandshakeEpochMillis = latestHandshakeEpochMillis;
        }

        public long rxBytes() {
            return rxBytes;
        }

        public long txBytes() {
            return txBytes;
        }

        /** Wall-clock time of the peer's latest handshake; 0 when it has had none. */
        public long latestHandshakeEpochMillis() {
            return latestHandshakeEpochMillis;
        }
    }
}
