/*
 * Policy outcome with no fields. All instances are equal, hash to one constant, and print the
 * reason panel_unavailable.
 */
package app.vpn.failover;

public final class WaitPanel extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitPanel)) {
            return false;
        }
        ((WaitPanel) obj).getClass();
        return "panel_unavailable".equals("panel_unavailable");
    }

    public final int hashCode() {
        return -840476011;
    }

    public final String toString() {
        return "WaitPanel(reason=panel_unavailable)";
    }
}
