/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. This one is thrown for a config text or value the stand-in can't accept.
 */
package org.amnezia.awg.config;

/** A config text, line or value that can't be used; the message names what and where. */
public final class BadConfigException extends Exception {
    public BadConfigException(String message) {
        super(message);
    }
}
