/*
 * Policy outcome with no fields. All instances are equal, hash to one constant, and print the
 * reason auto_hop_frozen.
 */
package app.vpn.failover;

public final class Freeze extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Freeze)) {
            return false;
        }
        ((Freeze) obj).getClass();
        return "auto_hop_frozen".equals("auto_hop_frozen");
    }

    public final int hashCode() {
        return 1086532582;
    }

    public final String toString() {
        return "Freeze(reason=auto_hop_frozen)";
    }
}
