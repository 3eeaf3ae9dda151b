/*
 * Policy outcome with no fields. All instances are equal, hash to one constant, and print the
 * reason no_network.
 */
package app.vpn.failover;

public final class WaitNetwork extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitNetwork)) {
            return false;
        }
        ((WaitNetwork) obj).getClass();
        return "no_network".equals("no_network");
    }

    public final int hashCode() {
        return 1001110960;
    }

    public final String toString() {
        return "WaitNetwork(reason=no_network)";
    }
}
