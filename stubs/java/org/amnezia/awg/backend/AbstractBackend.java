/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened. AbstractBackend holds what a backend is built with and the VpnService the manifest
 * declares (org.amnezia.awg.backend.AbstractBackend$VpnService).
 */
package org.amnezia.awg.backend;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;

/** Base of the backends: the context and action handler they are built with, and the backend mode. */
public abstract class AbstractBackend implements Backend {
    protected final Context context;
    protected final TunnelActionHandler tunnelActionHandler;
    private BackendMode backendMode = BackendMode.Inactive.INSTANCE;

    protected AbstractBackend(Context context, TunnelActionHandler tunnelActionHandler) {
        this.context = context;
        this.tunnelActionHandler = tunnelActionHandler;
    }

    @Override
    public synchronized BackendMode getBackendMode() {
        return backendMode;
    }

    @Override
    public synchronized void setBackendMode(BackendMode mode) {
        backendMode = Objects.requireNonNull(mode, "mode");
    }

    /**
     * The app's VPN service. A real tunnel would build its TUN device here; the stand-in has none.
     * GoBackend starts it when a tunnel comes up and stops it when the tunnel goes down; a start
     * request while no tunnel is up (for instance from always-on VPN) stops the service again.
     */
    public static class VpnService extends android.net.VpnService {
        /** Whether a tunnel is up; set by GoBackend. */
        static volatile boolean tunnelUp;
        /** The service while it is created (onCreate to onDestroy); null otherwise. */
        public static volatile VpnService running;

        @Override
        public void onCreate() {
            super.onCreate();
            running = this;
        }

        @Override
        public void onDestroy() {
            running = null;
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (!tunnelUp) {
                stopForStartId(this, startId);
            }
            return START_NOT_STICKY;
        }

        /** Stops service unless it was started again after request startId (Service.stopSelf(int)). */
        public static void stopForStartId(VpnService service, int startId) {
            service.stopSelf(startId);
        }
    }
}
