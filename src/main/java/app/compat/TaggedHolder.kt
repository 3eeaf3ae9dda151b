/*
 * Wraps one mutable target object and exposes many unrelated operations on it: content-info
 * building and reading, flow collection, multi-valued maps, failover decisions, view-model lookup
 * and canvas transforms. The constructor or kind sets what the target is, and each method casts
 * the target to the one type it needs. Calling a method on a holder built for another kind
 * therefore fails at the cast. The only state shared between calls is the target itself, and some
 * methods change it in place: the scatter map and the canvas.
 */
package app.compat

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.view.inputmethod.InputMethodManager
import androidx.collection.LongSparseArray
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.core.view.ContentInfoCompat
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.vpn.failover.Authenticate
import app.vpn.failover.EgressPolicy
import app.vpn.failover.Failover
import failover.FailoverInput
import app.vpn.failover.FailoverReason
import app.vpn.failover.Freeze
import app.vpn.failover.Hold
import app.vpn.failover.Inactive
import app.vpn.failover.PoolConfig
import app.vpn.failover.PoolExhausted
import app.vpn.failover.ProbeTrigger
import app.vpn.failover.StayConnected
import app.vpn.failover.WaitDoze
import app.vpn.failover.WaitEgress
import app.vpn.failover.WaitNetwork
import store.vpnvendor.vpnclient.vpn.FailoverBudget
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import okhttp3.ConnectionPool

/** Holds one target object whose role is chosen by [kind]. */
class TaggedHolder(
    val kind: Int,
    receivedTarget: Any?
) : Flow<Any?> {
    /**
     * Stays mutable after construction. The methods never check kind; they trust that the target
     * already has the type they cast to.
     */
    var target: Any? = receivedTarget

    constructor(
        kind: Int,
        flag: Boolean
    ) : this(kind, null)

    constructor(
        kind: Int
    ) : this(kind, createKotlinTarget(kind))

    constructor(
        store: ViewModelStore,
        factory: ViewModelProvider.Factory,
        defaultCreationExtras: CreationExtras
    ) : this(17, ViewModelProvider(store, factory, defaultCreationExtras))

    constructor(
        receivedTarget: ContentInfo
    ) : this(20, receivedTarget)

    constructor(
        receivedTarget: Runnable
    ) : this(21, CopyOnWriteArrayList<Any>()) {
        HashMap<Any, Any>()
    }

    constructor(
        receivedTarget: ClipData,
        flags: Int
    ) : this(19, ContentInfo.Builder(receivedTarget, flags))

    constructor(
        receivedTarget: View
    ) : this(23, createViewTarget(receivedTarget))

    /**
     * A non-null argument that is not an InputContentInfo throws ClassCastException here. A null
     * argument is stored as a null target.
     */
    constructor(
        receivedTarget: Any?
    ) : this(26, (receivedTarget as InputContentInfo?))

    fun requestViewFocus() {
        // A null target makes this a no-op. Any non-null target that is not a View throws at the
        // cast.
        val view = this.target as View? ?: return

        var focusView: View? = null
        // Editable views take focus themselves. For any other view, the focus already held
        // somewhere in its window's hierarchy is reused.
        if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            focusView = view
        } else {
            focusView = view.rootView.findFocus()
        }

        var target = focusView
        if (target == null) {
            // Falls back to the window's content root, so there is still a view to post to when
            // nothing holds focus.
            target = view.rootView.findViewById(android.R.id.content)
        }

        // The runnable is posted only when the chosen view's window has focus, so nothing is
        // queued for a window in the background.
        if (target != null && target.hasWindowFocus()) {
            target.post { (target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(target, 0) }
        }
    }

    fun requestPermission() {
        (this.target as InputContentInfo).requestPermission()
    }

    fun reset() {
    }

    /**
     * Requires a ContentInfo.Builder target, as made by the ClipData constructor. The built
     * ContentInfo is wrapped by ContentInfoCompat.toContentInfoCompat, whose getters read it.
     */
    fun build(): ContentInfoCompat = ContentInfoCompat.toContentInfoCompat((this.target as ContentInfo.Builder).build())
    fun getSource(): Int = (this.target as ContentInfo).source
    fun getClip(): ClipData? = (this.target as ContentInfo).clip
    fun getFlags(): Int = (this.target as ContentInfo).flags
    fun getWrapped(): ContentInfo = this.target as ContentInfo
    override suspend fun collect(
        _finalize: FlowCollector<Any?>
    ) {
        @Suppress("UNCHECKED_CAST")
        val _module = this.target as suspend FlowCollector<Any?>.() -> Unit
        // The target must be a suspend block that drives all the emissions. The flow builder binds
        // its collector to the calling coroutine's context, so each emission is checked against
        // the context it was collected in, and releases it even when the block throws.
        flow(_module).collect(_finalize)
    }

    fun setExtras(extras: Bundle) {
        (this.target as ContentInfo.Builder).setExtras(extras)
    }

    fun setLinkUri(linkUri: Uri) {
        (this.target as ContentInfo.Builder).setLinkUri(linkUri)
    }

    /**
     * Only holders that wrap a ContentInfo print their target. Every other kind uses the default
     * object string.
     */
    override fun toString() = when (this.`kind`) {
        20 -> "ContentInfoCompat{" + this.target + "}"
        else -> super.toString()
    }

    fun setFlags(flags: Int) {
        (this.target as ContentInfo.Builder).setFlags(flags)
    }

    fun addValue(
        key: Any?,
        idx: Any?
    ) {
        @Suppress("UNCHECKED_CAST")
        val _vmShareFactory = this.target as MutableScatterMap<Any?, Any?>

        var _value = _vmShareFactory[key]

        if (_value != null) {
            if (_value is MutableScatterSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (_value as MutableScatterSet<Any?>).add(idx)
            } else if (_value !== idx) {
                val _fallback = MutableScatterSet<Any?>()
                _fallback.add(_value)
                _fallback.add(idx)
                _value = _fallback
            }
        } else {
            _value = idx
        }
        // Written back every time, because a single value may have just been replaced by a new
        // set.
        _vmShareFactory[key] = _value
    }

    fun decide(
        input: FailoverInput,
        now: Long
    ): EgressPolicy {
        // The mode (an AuthState) is read by ordinal. ACTIVE goes on to full evaluation,
        // AUTH_REQUIRED and INACTIVE end at once, and any other ordinal throws.
        when (input.mode.ordinal) {
            0 -> {}
            1 -> return Authenticate()
            2 -> return Inactive()
            else -> throw NoWhenBranchMatchedException()
        }
        val session = input.session
        if (!session.active) {
            return Inactive()
        }
        val trigger = input.trigger
        val manual = trigger == ProbeTrigger.MANUAL
        val egress = input.egress
        val tunnel = input.tunnel
        // A manual trigger skips every early stay-or-wait exit. A tunnel that is up, has completed
        // its handshake and has reachable egress stays connected, and the flag is set when egress
        // is only partial.
        if (!manual && tunnel.up && tunnel.handshake && egress.tunnelOk) {
            val complete = egress.healthy
            return StayConnected(if (complete) "egress_ok" else "egress_partial", !complete)
        }
        if (!manual && session.frozen) {
            return Freeze()
        }
        val config = this.target as PoolConfig
        // The tunnel is fine but egress is down and not exhausted. It is retried at once until the
        // failure count reaches the threshold, and after that it waits egressConfirmDelayMs. For
        // example, with a threshold of 3, two failures give a delay of 0 and three failures give
        // the configured delay.
        if (!manual && tunnel.up && tunnel.handshake && !egress.tunnelOk && !egress.confirmedDown) {
            val delay = if (egress.failStreak >= config.egressFailStreakToConfirm) config.egressConfirmDelayMs else 0L
            return WaitEgress(delay)
        }
        if (!manual && input.dozing) {
            return WaitDoze()
        }
        // Has no manual guard, so even a manual failover waits while no network is available.
        if (!input.network.available) {
            return WaitNetwork()
        }
        // Anti-flap limits apply only to automatic triggers other than a network restoration.
        if (!manual && trigger != ProbeTrigger.NETWORK_RESTORED) {
            val history = input.history
            val holdUntil = history.heldUntilMs
            if (holdUntil != null && holdUntil > now) {
                return Hold("anti_flap_hold", holdUntil)
            }
            var windowStart = now - config.antiFlapWindowMs
            var lastReset = history.lastStableAtMs
            // A reset older than stableResetMs is ignored. A recent reset that is later than the
            // window start moves the start up to it, so switches made before that reset are not
            // counted.
            if (lastReset == null || now - lastReset > config.stableResetMs) {
                lastReset = null
            }
            if (lastReset != null && lastReset > windowStart) {
                windowStart = lastReset
            }
            // Example: now is 1000 and antiFlapWindowMs is 600, so the window starts at 400. A valid
            // reset at 700 moves the start to 700. With switches at 500, 750 and 900, two are
            // counted, and with an antiFlapMaxHops of 2 this holds until now plus antiFlapHoldMs.
            val switchesInWindow = history.hopAtMs.count { windowStart <= it && it <= now }
            if (switchesInWindow >= config.antiFlapMaxHops) {
                return Hold("anti_flap_limit", now + config.antiFlapHoldMs)
            }
        }
        val generation = session.generation
        val recentDeadNodes = input.deadNodes.filter {
            // A dead mark counts only if it belongs to the current session generation and is
            // younger than its reason's window.
            it.networkGeneration == generation && now - it.lastFailAtMs < it.reason.windowMs
        }
        val probes = input.probes
        val probedAt = probes.checkedAtMs
        var results: Map<Int, Boolean> = emptyMap()
        val pinned = input.pinnedNodes
        // Probe results count only while fresh and from the same session generation
        if (probedAt != null && now - probedAt < config.poolProbeTtlMs) {
            val probeGeneration = probes.networkGeneration
            // A probe set with no generation is accepted for any session.
            if (probeGeneration == null || probeGeneration == generation) {
                results = probes.nodes
                if (pinned.isNotEmpty()) {
                    // With pinned nodes, probe results for all other nodes are discarded before
                    // any exclusion or health check.
                    results = results.filterKeys { pinned.contains(it) }
                }
            }
        }
        // Ids left out of the next attempt
        val excluded = buildSet {
            val preferred = input.preferredNode
            if (preferred != null && preferred > 0) {
                add(preferred)
            }
            for (node in recentDeadNodes) {
                add(node.serverId)
            }
            for ((id, healthy) in results) {
                if (!healthy) {
                    add(id)
                }
            }
        }
        // Non-positive ids are dropped and the rest are sorted, so the decision is the same
        // whatever order the sets were built in.
        val excludedIds = excluded.filter { it > 0 }.sorted()
        // A node that probed healthy is still left out if it is excluded, for example because it
        // is the preferred node or was recently marked dead.
        val healthyIds = results.filterValues { it }.keys.filter { !excluded.contains(it) }.sorted()
        val exhausted = if (pinned.isNotEmpty()) {
            // A pinned node with no probe result makes results[it] null, not false, so the first
            // test fails for it. The second test still fires when every pinned node is excluded.
            pinned.all { results[it] == false } || pinned.all { excluded.contains(it) }
        } else {
            // Without pinned nodes, empty probe results never mean exhaustion. Only a non-empty
            // set with no healthy node does.
            results.isNotEmpty() && results.values.none { it }
        }
        if (exhausted) {
            return PoolExhausted()
        }
        val policy = if (manual) FailoverBudget.EXTENDED else FailoverBudget.DEFAULT
        val size = if (pinned.isNotEmpty()) {
            pinned.size
        } else {
            val requested = input.requestedCount
            if (requested != null && requested > 0) requested else policy.maxAttempts
        }
        // The count is capped by the policy and is never below 1. For example, 5 pinned nodes with
        // a maxAttempts of 3 give 3, and a requested count of 0 falls back to maxAttempts.
        val count = Math.min(size, policy.maxAttempts).coerceAtLeast(1)
        // The first matching branch wins, so a manual trigger is reported as MANUAL even when the
        // tunnel is down.
        val reason = when {
            manual -> FailoverReason.MANUAL
            !tunnel.up -> FailoverReason.TUNNEL
            !tunnel.handshake -> FailoverReason.HANDSHAKE
            trigger == ProbeTrigger.NODE_UNREACHABLE -> FailoverReason.NODE_UNREACHABLE
            else -> FailoverReason.EGRESS
        }
        return Failover(reason, policy, excludedIds, healthyIds, count)
    }

    fun getViewModel(
        _obj: ClassReference
    ): ViewModel {
        val _side = (this.target as ViewModelProvider)
        val _canvas = _obj.qualifiedName

        // Local and anonymous classes have no qualified name, so they are rejected before any
        // lookup.
        val _new = _canvas ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        // The key depends only on the class name, so every request for the same class uses the
        // same store entry.
        @Suppress("UNCHECKED_CAST")
        return _side.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$_new", _obj as KClass<ViewModel>)
    }

    fun getPermissionFuture(): State<Boolean> = EmojiCompat.get()
        .let<EmojiCompat, State<Boolean>> {
            val _instance = it
            // Loading that is already in state 1 gives a state fixed at true. Otherwise a false
            // state is returned, and the registered callback receives it.
            if (it.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                mutableStateOf(true)
            } else {
                val _rawFuture = mutableStateOf(false)
                _instance.registerInitCallback(object : EmojiCompat.InitCallback() {
                    override fun onInitialized() { _rawFuture.value = true; target = mutableStateOf(true) }
                    override fun onFailed(throwable: Throwable?) { target = mutableStateOf(false) }
                })

                _rawFuture
            }
        }

    fun hideKeyboard() {
        val view = this.target as View? ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so the soft keyboard is hidden only for the window the
        // view is attached to.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setClipRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        val _paint = this.target as DrawContext

        val _target = _paint.canvas
        // The remaining size is the old size minus both insets on each axis. For example, 100×50
        // with left 10, top 5, right 10 and bottom 5 becomes 80×40, and drawing is then shifted by
        // (10, 5).
        val _srcRect = Size(
            _paint.size.width - (right + left),
            _paint.size.height - (bottom + top)
        )
        // Written as a negated >= so that a NaN dimension is rejected along with negative ones.
        if (!(_srcRect.width >= 0.0f) || !(_srcRect.height >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }

        // The size changes before the translation, and both stay in effect on the shared canvas
        // for the drawing that follows.
        _paint.size = _srcRect
        _target.translate(left, top)
    }

    fun removeValue(
        key: Any?,
        value: Any?
    ): Boolean {
        @Suppress("UNCHECKED_CAST")
        val _uri = this.target as MutableScatterMap<Any?, Any?>

        val _indexed = _uri[key]
        if (_indexed == null) return false

        if (_indexed is MutableScatterSet<*>) {
            @Suppress("UNCHECKED_CAST")
            val _set = _indexed as MutableScatterSet<Any?>

            val _value = _set.remove(value)
            // The key is dropped when its set becomes empty, so later lookups see null and not an
            // empty set.
            if (_value && _set.isEmpty()) {
                _uri.remove(key)
            }

            return _value
        }

        // A single stored value is matched by equals here, while addValue and removeScope compare
        // by identity.
        if (_indexed == value) {
            _uri.remove(key)
            return true
        }

        return false
    }

    fun removeScope(
        containers: Any?
    ) {
        @Suppress("UNCHECKED_CAST")
        val _containerRef = this.target as MutableScatterMap<Any?, Any?>

        // Takes the given object out of every key by identity. Keys whose set is emptied, or whose
        // single value was that object, are removed entirely.
        _containerRef.removeIf { _, _secureContainer ->
            if (_secureContainer is MutableScatterSet<*>) {
                @Suppress("UNCHECKED_CAST")
                val _set = _secureContainer as MutableScatterSet<Any?>
                _set.removeIf { listener -> listener === containers }
                _set.isEmpty()
            } else {
                _secureContainer === containers
            }
        }
    }

    fun scaleAbout(
        sx: Float,
        sy: Float,
        pivot: Offset
    ) {
        val _path = this.target as DrawContext

        val _minction = _path.canvas
        // Moving the pivot to the origin, scaling, and moving it back leaves the pivot fixed. For
        // example, with pivot (50, 50) and a scale of 2, the point (50, 50) maps to itself and
        // (60, 50) maps to (70, 50).
        _minction.translate(pivot.x, pivot.y)
        _minction.scale(sx, sy)
        _minction.translate(-pivot.x, -pivot.y)
    }

    companion object {
        /**
         * Gives each kind an empty target of its own type. Kinds not listed get a WeakHashMap.
         */
        private fun createKotlinTarget(
            kind: Int
        ): Any? = when (kind) {
            5 -> SparseArray<Any>(10)
            6 -> MutableScatterMap<Any, Any>()
            7 -> PoolConfig()
            24 -> LongSparseArray<Any>()
            25 -> ConnectionPool(
                5,
                5L,
                TimeUnit.MINUTES
            )

            else -> WeakHashMap<Any, Any>()
        }

        /**
         * On API 30 and later, a platform WindowInsetsController exists, so the view goes to the
         * public SoftwareKeyboardControllerCompat, which wraps it in its Impl30. Older versions get a nested holder of kind 22
         * (SoftwareKeyboardControllerCompat.Impl20) that wraps the view.
         */
        private fun createViewTarget(
            view: View
        ): Any = if (Build.VERSION.SDK_INT >= 30) {
            SoftwareKeyboardControllerCompat(view)
        } else {
            TaggedHolder(22, view)
        }
    }
}
