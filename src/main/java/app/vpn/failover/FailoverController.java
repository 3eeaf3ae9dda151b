/*
 * Keeps mutable failover state behind a single lock object: network generation, panel availability
 * with its up and down times and a run of consecutive failures, pool node maps, hop history, and
 * hold and stable times. setPanelAvailable writes under the lock and createSnapshot reads under
 * it, so a Snapshot never mixes values from before and after an update. The pool collections start
 * out as emptyMap() and emptySet() and the hop history as an empty list.
 */
package app.vpn.failover;

import app.compat.TaggedHolder;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class FailoverController {
    public final TaggedHolder probeSource;
    public long networkGeneration;
    public Boolean panelAvailable;
    public Long panelUpAtMs;
    public Long panelDownAtMs;
    /**
     * The number of consecutive unavailable reports. For example, reports false, false give 2, and
     * a following true resets it to 0.
     */
    public int failStreak;

    public Long heldUntilMs;
    public Long lastStableAtMs;
    public final ArrayList hopHistory;
    public boolean active;
    public Long lastProbeAtMs;
    public Long lastHopAtMs;
    public Long lastEventAtMs;
    /**
     * Every shown read and write of the fields above happens while holding this monitor. New code
     * that touches them should hold it too.
     */
    public final Object lock = new Object();
    /**
     * createSnapshot casts each value to Boolean, so a value of any other type throws
     * ClassCastException there.
     */
    public Map poolNodes;
    public Set poolNodeIds;
    /**
     * Volatile, so a read outside the lock sees the latest write.
     */
    public volatile boolean running = true;
    /**
     * The last policy decided and not yet acted on. The egress loop clears it under the lock.
     */
    public EgressPolicy pendingDecision;
    /**
     * When false, the egress loop ignores Hold, Freeze and PoolExhausted outcomes. On by default,
     * like the panel's node switch policy flag.
     */
    public volatile boolean policyEnabled = true;

    public FailoverController(TaggedHolder probeSource) {
        this.probeSource = probeSource;
        this.poolNodes = MapsKt.emptyMap();
        this.poolNodeIds = SetsKt.emptySet();
        this.hopHistory = new ArrayList();
    }

    public static void setPanelAvailable(FailoverController failoverController, boolean available) {
        // The time is read before taking the lock, so it records when the call was made rather
        // than when the lock was acquired.
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (failoverController.lock) {
            failoverController.panelAvailable = available;
            if (available) {
                failoverController.panelUpAtMs = currentTimeMillis;
                failoverController.failStreak = 0;
            } else {
                failoverController.panelDownAtMs = currentTimeMillis;
                failoverController.failStreak++;
            }
        }
    }

    /**
     * Marks a failover as running, under the lock, so that network callbacks reading active hold
     * off their own reconnect.
     */
    public final void beginFailover(boolean active) {
        synchronized (this.lock) {
            this.active = active;
        }
    }

    public final Snapshot createSnapshot() {
        Snapshot snapshot;
        synchronized (this.lock) {
            long generation = this.networkGeneration;
            Boolean panel = this.panelAvailable;
            int poolProbeNodes = this.poolNodes.size();
            int poolIdCount = this.poolNodeIds.size();
            Iterable values = this.poolNodes.values();
            int poolUp = 0;
            // An empty Collection skips creating an iterator. Any other Iterable is always
            // iterated.
            boolean isCollection = values instanceof Collection;
            if (!isCollection || !((Collection) values).isEmpty()) {
                Iterator it = values.iterator();
                while (it.hasNext()) {
                    if (((Boolean) it.next()).booleanValue()) {
                        poolUp++;
                        // A negative count means it wrapped past Integer.MAX_VALUE. It throws
                        // instead of reporting a wrong total.
                        if (poolUp < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
            // Only the list's size goes into the snapshot, so callers cannot modify hopHistory
            // through it.
            int hopCount = this.hopHistory.size();
            Long heldUntil = this.heldUntilMs;
            Long lastStable = this.lastStableAtMs;
            snapshot = new Snapshot(generation, panel, poolProbeNodes, poolIdCount, poolUp, hopCount, heldUntil, lastStable);
        }
        return snapshot;
    }
}
