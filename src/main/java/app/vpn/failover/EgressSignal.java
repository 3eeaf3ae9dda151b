/*
 * Immutable result of an egress check: whether the tunnel is OK, a health flag, an optional
 * failure kind, the failure streak, and whether the egress is confirmed down. Equality and hash
 * cover all five fields, so two signals with the same flags but different streaks are not equal.
 * Note that the constructor sets every field directly and does not check them against one another.
 */
package app.vpn.failover;

public final class EgressSignal {
    public final boolean confirmedDown;
    /**
     * Nullable. A null value contributes 0 to the hash.
     */
    public final ProbeFailure failure;
    public final int failStreak;
    public final boolean healthy;
    public final boolean tunnelOk;

    /**
     * The order is (tunnelOk, healthy, failure, failStreak, confirmedDown), and the three booleans
     * are easy to swap by mistake.
     */
    public EgressSignal(boolean tunnelOk, boolean healthy, ProbeFailure probeFailure, int failStreak, boolean confirmedDown) {
        this.tunnelOk = tunnelOk;
        this.healthy = healthy;
        this.failure = probeFailure;
        this.failStreak = failStreak;
        this.confirmedDown = confirmedDown;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EgressSignal)) {
            return false;
        }
        EgressSignal egressSignal = (EgressSignal) obj;
        return this.tunnelOk == egressSignal.tunnelOk && this.healthy == egressSignal.healthy && this.failure == egressSignal.failure && this.failStreak == egressSignal.failStreak && this.confirmedDown == egressSignal.confirmedDown;
    }

    public final int hashCode() {
        // Starts from tunnelOk's hash times 31 and folds in healthy's hash with multiplier 31.
        int flagsHash = (Boolean.hashCode(this.tunnelOk) * 31 + Boolean.hashCode(this.healthy)) * 31;
        ProbeFailure probeFailure = this.failure;
        int failureHash = (flagsHash + (probeFailure == null ? 0 : probeFailure.hashCode())) * 31;
        // failStreak is folded in with multiplier 31, and confirmedDown's hash is added last with
        // no multiplier.
        return Boolean.hashCode(this.confirmedDown) + (failureHash + Integer.hashCode(this.failStreak)) * 31;
    }

    public final String toString() {
        boolean ok = this.tunnelOk;
        boolean isHealthy = this.healthy;
        ProbeFailure probeFailure = this.failure;
        int streak = this.failStreak;
        boolean down = this.confirmedDown;
        StringBuilder sb = new StringBuilder("EgressSignal(tunnelOk=");
        sb.append(ok);
        sb.append(", healthy=");
        sb.append(isHealthy);
        sb.append(", failure=");
        sb.append(probeFailure);
        sb.append(", failStreak=");
        sb.append(streak);
        sb.append(", confirmedDown=");
        sb.append(down);
        sb.append(")");
        return sb.toString();
    }
}
