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
     * The app's VPN service. A real tunnel would build its TUN device here; the stand-in has none
     * to keep up, so a start request (for instance from always-on VPN) stops the service again.
     */
    public static class VpnService extends android.net.VpnService {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            stopForStartId(this, startId);
            return START_NOT_STICKY;
        }

        /** Stops service unless it was started again after request startId (Service.stopSelf(int)). */
        public static void stopForStartId(VpnService service, int startId) {
            service.stopSelf(startId);
        }
    }
}
