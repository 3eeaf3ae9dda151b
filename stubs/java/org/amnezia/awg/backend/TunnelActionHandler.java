/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here; no TUN device is opened. TunnelActionHandler is the type of the handler a backend is built with.
 */
package org.amnezia.awg.backend;

/**
 * Handler given to a backend for actions around a tunnel going up or down. The app only passes
 * NoopTunnelActionHandler, and the stand-in has no actions to hand it, so it declares no members.
 */
public interface TunnelActionHandler {
}
