/*
 * Immutable set of failover timings and thresholds. The only constructor takes no arguments and
 * fixes every value, so all instances are equal and hash the same. The durations are in
 * milliseconds, and equality, hash and text form each cover all seven fields.
 */
package app.vpn.failover;

public final class PoolConfig {
    /**
     * Set to 3 by the constructor.
     */
    public final int antiFlapMaxHops;
    /**
     * 900_000 ms is 15 minutes.
     */
    public final long antiFlapWindowMs;
    /**
     * 600_000 ms is 10 minutes.
     */
    public final long antiFlapHoldMs;
    /**
     * 600_000 ms, also 10 minutes, the same as antiFlapHoldMs.
     */
    public final long stableResetMs;
    /**
     * 10_000 ms is 10 seconds.
     */
    public final long egressConfirmDelayMs;
    /**
     * Set to 2 by the constructor.
     */
    public final int egressFailStreakToConfirm;
    /**
     * 3_600_000 ms is one hour.
     */
    public final long poolProbeTtlMs;

    public PoolConfig() {
        this.egressFailStreakToConfirm = 2;
        this.egressConfirmDelayMs = 10_000L;
        this.antiFlapWindowMs = 900_000L;
        this.antiFlapMaxHops = 3;
        this.antiFlapHoldMs = 600_000L;
        this.stableResetMs = 600_000L;
        this.poolProbeTtlMs = 3_600_000L;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoolConfig)) {
            return false;
        }
        PoolConfig poolConfig = (PoolConfig) obj;
        // The two egress fields are compared first. Reordering the checks only changes which
        // difference is found first, not the result.
        if (this.egressFailStreakToConfirm != poolConfig.egressFailStreakToConfirm) {
            return false;
        }
        if (this.egressConfirmDelayMs != poolConfig.egressConfirmDelayMs) {
            return false;
        }
        return this.antiFlapWindowMs == poolConfig.antiFlapWindowMs && this.antiFlapMaxHops == poolConfig.antiFlapMaxHops && this.antiFlapHoldMs == poolConfig.antiFlapHoldMs && this.stableResetMs == poolConfig.stableResetMs && this.poolProbeTtlMs == poolConfig.poolProbeTtlMs;
    }

    public final int hashCode() {
        // The chain starts from egressFailStreakToConfirm*31, folds in the confirm delay, flap
        // window, max hops, flap hold and stable reset with multiplier 31, and adds the hash of
        // poolProbeTtlMs last with no multiplier.
        return Long.hashCode(this.poolProbeTtlMs) + (((((Integer.hashCode(this.egressFailStreakToConfirm) * 31 + Long.hashCode(this.egressConfirmDelayMs)) * 31 + Long.hashCode(this.antiFlapWindowMs)) * 31 + Integer.hashCode(this.antiFlapMaxHops)) * 31 + Long.hashCode(this.antiFlapHoldMs)) * 31 + Long.hashCode(this.stableResetMs)) * 31;
    }

    /**
     * The text starts with "Config(" rather than the class name and lists the fields in the same
     * order as equals.
     */
    public final String toString() {
        int failStreakToConfirm = this.egressFailStreakToConfirm;
        long confirmDelay = this.egressConfirmDelayMs;
        long flapWindow = this.antiFlapWindowMs;
        int maxHops = this.antiFlapMaxHops;
        long flapHold = this.antiFlapHoldMs;
        long stableReset = this.stableResetMs;
        long probeTtl = this.poolProbeTtlMs;
        StringBuilder sb = new StringBuilder("Config(egressFailStreakToConfirm=");
        sb.append(failStreakToConfirm);
        sb.append(", egressConfirmDelayMs=");
        sb.append(confirmDelay);
        sb.append(", antiFlapWindowMs=");
        sb.append(flapWindow);
        sb.append(", antiFlapMaxHops=");
        sb.append(maxHops);
        sb.append(", antiFlapHoldMs=");
        sb.append(flapHold);
        sb.append(", stableResetMs=");
        sb.append(stableReset);
        sb.append(", poolProbeTtlMs=");
        sb.append(probeTtl);
        sb.append(")");
        return sb.toString();
    }
}
