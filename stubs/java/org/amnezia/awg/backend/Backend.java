/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened. Backend is the interface through which the app drives tunnels.
 */
package org.amnezia.awg.backend;

import org.amnezia.awg.config.Config;

/** Drives tunnels: brings them up with a config, takes them down and reads their counters. */
public interface Backend {
    Tunnel.State getState(Tunnel tunnel);

    /**
     * Moves tunnel to state (TOGGLE flips it) and returns the state it ends in. UP needs config,
     * or the config the tunnel is already up with; DOWN ignores config.
     */
    Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config);

    /** Counters of the tunnel; empty (no peers) when it isn't up. */
    Statistics getStatistics(Tunnel tunnel);

    BackendMode getBackendMode();

    void setBackendMode(BackendMode mode);

    /** How the backend behaves while no tunnel is up; the app only ever sets Inactive. */
    abstract class BackendMode {
        private BackendMode() {
        }

        /** Nothing is held up between tunnels. */
        public static final class Inactive extends BackendMode {
            public static final Inactive INSTANCE = new Inactive();

            private Inactive() {
            }
        }
    }
}
