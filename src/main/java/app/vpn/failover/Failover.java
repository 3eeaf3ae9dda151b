/*
 * Policy outcome for switching servers. It carries a reason, a budget, server ids to exclude and
 * to prefer, and a maximum number of attempts, and it is compared by all five.
 */
package app.vpn.failover;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import store.vpnvendor.vpnclient.vpn.FailoverBudget;

public final class Failover extends EgressPolicy {
    public final FailoverBudget budget;
    public final List excludeServerIds;
    public final int maxAttempts;
    public final List preferredServerIds;
    public final FailoverReason reason;

    /**
     * Both lists are stored by reference, so later changes to the caller's lists change this
     * object's equality and hash.
     */
    public Failover(FailoverReason failoverReason, FailoverBudget failoverBudget, List excludeServerIds, List preferredServerIds, int maxAttempts) {
        this.reason = failoverReason;
        this.budget = failoverBudget;
        this.excludeServerIds = excludeServerIds;
        this.preferredServerIds = preferredServerIds;
        this.maxAttempts = maxAttempts;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failover)) {
            return false;
        }
        Failover failover = (Failover) obj;
        return this.reason == failover.reason && Intrinsics.areEqual(this.budget, failover.budget) && Intrinsics.areEqual(this.excludeServerIds, failover.excludeServerIds) && Intrinsics.areEqual(this.preferredServerIds, failover.preferredServerIds) && this.maxAttempts == failover.maxAttempts;
    }

    public final int hashCode() {
        int hashCode = this.reason.hashCode() * 31;
        // Throws NullPointerException if the reason, the budget or either list is null, because
        // each one is dereferenced.
        return Integer.hashCode(this.maxAttempts) + ((this.preferredServerIds.hashCode() + ((this.excludeServerIds.hashCode() + ((this.budget.hashCode() + hashCode) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Failover(reason=" + this.reason + ", budget=" + this.budget + ", excludeServerIds=" + this.excludeServerIds + ", preferredServerIds=" + this.preferredServerIds + ", maxAttempts=" + this.maxAttempts + ")";
    }
}
