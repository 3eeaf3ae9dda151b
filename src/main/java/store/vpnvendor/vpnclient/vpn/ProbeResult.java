/*
 * An immutable summary of a probe run. It holds a verdict, tunnel and health flags, passed and
 * total counts, the list of per-target entries, an optional failure reason and the elapsed
 * milliseconds. It has value equality over all eight fields.
 */
package store.vpnvendor.vpnclient.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProbeResult {

    public final Verdict verdict;

    public final boolean tunnelOk;

    public final boolean healthy;

    public final int passed;

    public final int total;

    public final List targets;

    public final FailureReason failure;

    public final long elapsedMs;

    public ProbeResult(Verdict verdict, boolean tunnelOk, boolean healthy, int passed, int total, List targets, FailureReason failure, long elapsedMs) {
        this.verdict = verdict;
        this.tunnelOk = tunnelOk;
        this.healthy = healthy;
        this.passed = passed;
        this.total = total;
        this.targets = targets;
        this.failure = failure;
        this.elapsedMs = elapsedMs;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProbeResult)) return false;
        ProbeResult result = (ProbeResult) other;
        // The enums are compared by identity and targets by Intrinsics.areEqual, so list contents and order
        // both matter for equality.
        if (this.verdict != result.verdict || this.tunnelOk != result.tunnelOk || this.healthy != result.healthy || this.passed != result.passed || this.total != result.total || !Intrinsics.areEqual(this.targets, result.targets) || this.failure != result.failure || this.elapsedMs != result.elapsedMs) return false;
        return true;
    }

    public int hashCode() {
        // Fields are folded into the hash in the same order equals uses. verdict and targets are
        // hashed without null guards, so both must be non-null. A null failure counts as 0.
        int result = ((((this.verdict.hashCode() * 31) + Boolean.hashCode(this.tunnelOk)) * 31) + Boolean.hashCode(this.healthy)) * 31;
        result = (result + Integer.hashCode(this.passed)) * 31;
        result = (result + Integer.hashCode(this.total)) * 31;
        result = (this.targets.hashCode() + result) * 31;
        result = (result + (this.failure == null ? 0 : this.failure.hashCode())) * 31;
        return Long.hashCode(this.elapsedMs) + result;
    }

    public String toString() {
        // The printed prefix is "Result", not the class name, so log searches must use that text.
        return "Result(verdict=" + this.verdict + ", tunnelOk=" + this.tunnelOk + ", healthy=" + this.healthy + ", passed=" + this.passed + ", total=" + this.total + ", targets=" + this.targets + ", failure=" + this.failure + ", elapsedMs=" + this.elapsedMs + ")";
    }
}
