/*
 * A BlockingState that carries the ProbeDecision behind it, with equality, hashing and text form
 * built on that one field.
 */
package store.vpnvendor.vpnclient.vpn;

import app.vpn.failover.ProbeDecision;

public final class Blocked extends BlockingState {
    public final ProbeDecision decision;

    public Blocked(ProbeDecision decision) {
        this.decision = decision;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Blocked)) return false;
        // Decisions are compared by reference, and hashCode dereferences decision, so it must not
        // be null.
        if (this.decision != ((Blocked) o).decision) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.decision.hashCode();
    }

    @Override
    public final String toString() {
        return "Blocked(decision=" + this.decision + ")";
    }
}
