/*
 * Policy outcome with no fields. Every instance is equal to every other, hashes to one fixed
 * constant, and prints the fixed reason auth_required.
 */
package app.vpn.failover;

public final class Authenticate extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Authenticate)) {
            return false;
        }
        ((Authenticate) obj).getClass();
        return "auth_required".equals("auth_required");
    }

    public final int hashCode() {
        return -2025628586;
    }

    public final String toString() {
        return "Authenticate(reason=auth_required)";
    }
}
