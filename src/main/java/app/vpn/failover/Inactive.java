/*
 * Policy outcome with no fields. All instances are equal, hash to one constant, and print the
 * reason inactive.
 */
package app.vpn.failover;

public final class Inactive extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Inactive)) {
            return false;
        }
        ((Inactive) obj).getClass();
        return "inactive".equals("inactive");
    }

    public final int hashCode() {
        return 24665195;
    }

    public final String toString() {
        return "Inactive(reason=inactive)";
    }
}
