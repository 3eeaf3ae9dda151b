/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened. Tunnel is what the app implements to name a tunnel and to hear its state changes.
 */
package org.amnezia.awg.backend;

/** A tunnel the backend drives; the backend reports each state change to onStateChange. */
public interface Tunnel {
    String getName();

    void onStateChange(State newState);

    /** Whether the system should treat the tunnel's network as metered. */
    Boolean isMetered();

    /** Whether IPv4 answers are preferred when an endpoint host name is resolved. */
    Boolean isIpv4ResolutionPreferred();

    enum State {
        DOWN,
        /** Only asked for, never reported: setState turns it into UP or DOWN. */
        TOGGLE,
        UP
    }
}
