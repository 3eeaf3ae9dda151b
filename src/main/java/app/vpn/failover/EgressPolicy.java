/*
 * Common base of the failover policy outcomes, as returned by TaggedHolder.decide.
 */
package app.vpn.failover;

public abstract class EgressPolicy {
}
