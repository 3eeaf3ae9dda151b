/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened.
 */
package org.amnezia.awg.backend;

/** A TunnelActionHandler that does nothing. */
public final class NoopTunnelActionHandler implements TunnelActionHandler {
}
