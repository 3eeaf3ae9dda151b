/*
 * Creates the Go-based AmneziaWG backend from the application context with a no-op action handler,
 * plus the single listener-tunnel it controls. stop and checkHealth are synchronized on the
 * manager, so a shutdown and a health read never interleave.
 */
package store.vpnvendor.vpnclient.vpn;

import android.content.Context;
import android.util.Log;

import org.amnezia.awg.backend.Backend;
import org.amnezia.awg.backend.GoBackend;
import org.amnezia.awg.backend.NoopTunnelActionHandler;
import org.amnezia.awg.backend.Statistics;
import org.amnezia.awg.backend.Tunnel;
import org.amnezia.awg.crypto.Key;

import kotlin.ResultKt;
import settings.AutoStartSettings;

/** Owns the AmneziaWG backend and the single tunnel it drives. */
public final class VpnTunnelManager {

    public final AutoStartSettings statusController;
    public final Context appContext;
    public final GoBackend backend;
    public final TunnelStateListener tunnel;

    public VpnTunnelManager(Context context, AutoStartSettings statusController) {
        this.statusController = statusController;
        // Only the application context is kept, so the manager never holds on to a short-lived
        // caller context.
        this.appContext = context.getApplicationContext();
        this.backend = new GoBackend(appContext, new NoopTunnelActionHandler());
        this.tunnel = new TunnelStateListener(this);
    }

    public synchronized void stop() {
        // The tunnel is brought DOWN first, and an exception here propagates to the caller. The
        // backend-mode switch to Inactive that follows swallows its own failure instead.
        backend.setState(tunnel, Tunnel.State.DOWN, null);
        try {
            backend.setBackendMode(Backend.BackendMode.Inactive.INSTANCE);
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
    }

    /** The same as stop. */
    public synchronized void shutdown() {
        stop();
    }

    /** Snapshot of the live tunnel: state, whether any peer has handshaken, and traffic totals; a dead snapshot on any failure. */
    public synchronized VpnHealth checkHealth() {
        try {
            boolean up = backend.getState(tunnel) == Tunnel.State.UP;
            Statistics stats = backend.getStatistics(tunnel);
            boolean handshaken = false;
            for (Key key : stats.peers()) {
                Statistics.PeerStats peer = stats.peer(key);
                // A missing peer entry counts as 0. One peer with a positive handshake time is
                // enough, so the loop stops there.
                if ((peer != null ? peer.latestHandshakeEpochMillis() : 0L) > 0) {
                    handshaken = true;
                    break;
                }
            }
            return new VpnHealth(up, handshaken, stats.totalRx(), stats.totalTx());
        } catch (Throwable t) {
            Log.w("VpnTunnel", "health failed: " + t);
            // Any failure, including null statistics, yields a down, unhandshaken snapshot with
            // zero traffic instead of an exception.
            return new VpnHealth(false, false, 0, 0);
        }
    }
}
