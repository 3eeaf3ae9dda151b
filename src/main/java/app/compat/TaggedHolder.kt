/*
 * Wraps one mutable target object and exposes many unrelated operations on it: content-info
 * building and reading, menu hover scheduling, swipe dismissal, inset handling, flow collection,
 * multi-valued maps, failover decisions, view-model lookup, canvas transforms, text selection and
 * pointer-change merging. The constructor or kind sets what the target is, and each method casts
 * the target to the one type it needs. Calling a method on a holder built for another kind
 * therefore fails at the cast. The only state shared between calls is the target itself, and some
 * methods change it in place: the scatter map, the pointer array and the canvas.
 */
package app.compat

import accessibility.ViewCommand
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputContentInfo
import android.view.inputmethod.InputMethodManager
import androidx.collection.LongSparseArray
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.behavior.SwipeDismissBehavior
import concurrent.TaskScheduler
import connection.IdleConnectionPool
import contentcompat.ContentInfoApi
import coordinator.ChildLayoutParams
import emoji.FixedState
import emoji.LoadCallback
import emojicompat.EmojiSupport
import errors.UnhandledStateException
import failover.BatchPolicy
import app.vpn.failover.Failover
import failover.FailoverConfig
import failover.FailoverDecision
import failover.FailoverInput
import app.vpn.failover.FailoverReason
import failover.Frozen
import app.vpn.failover.Hold
import app.vpn.failover.Inactive
import app.vpn.failover.PoolExhausted
import failover.Standby
import app.vpn.failover.StayConnected
import failover.Stopped
import failover.Trigger
import app.vpn.failover.WaitDoze
import failover.WaitForEgress
import app.vpn.failover.WaitNetwork
import flow.ValueCollector
import flow.ValueFlow
import flowinternal.CheckedCollector
import geometry.PackedOffset
import geometry.PackedSize
import graphics.GraphicsStore
import inputcompat.InputContentInfoImpl
import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuModel
import menuwidget.ItemHoverListener
import platform.ComposeHostView
import pointer.PointerInputChange
import pointer.PointerInputData
import pointer.PointerInputEventData
import pointer.PositionCalculator
import runtime.SnapshotState
import runtime.State
import sizing.Sizes
import ui.TaggedRunnable
import ui.TaggedValue
import ui.ViewModelLookup
import viewcompat.ContentBuilder
import viewcompat.ContentCompat
import viewcompat.ContentCompatImpl
import viewcompat.DelayedHoverAction
import viewcompat.InsetsControllerImpl
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.ClassReference

/** Holds one target object whose role is chosen by [kind]. */
class TaggedHolder(
    val kind: Int,
    receivedTarget: Any?
) : ViewCommand, InputContentInfoImpl, InsetsListener, ValueFlow, ContentBuilder, ContentCompatImpl, ItemHoverListener {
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
        factory: ViewModelProvider.Factory?,
        defaultCreationExtras: CreationExtras
    ) : this(17, ViewModelLookup(store, factory, defaultCreationExtras))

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
    ) : this(19, ContentInfoApi.createBuilder(receivedTarget, flags))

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

    /**
     * The platform controller is attached to a fresh InsetsControllerImpl after construction, and
     * that wrapper becomes the target.
     */
    constructor(
        receivedTarget: WindowInsetsController
    ) : this(23, InsetsControllerImpl(22, null).also {
        it.controller = receivedTarget
    })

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
            target.post(TaggedRunnable(11, target))
        }
    }

    fun requestContentPermission() {
        (this.target as InputContentInfo).requestPermission()
    }

    fun reset() {
    }

    /**
     * Requires a ContentInfo.Builder target, as made by the ClipData constructor. The built
     * ContentInfo goes through the ContentInfo constructor, so the new holder is kind 20 and its
     * getters work on it.
     */
    override fun build(): ContentCompat = ContentCompat(TaggedHolder(((this.target as ContentInfo.Builder).build())))
    override fun getSource(): Int = (this.target as ContentInfo).source
    override fun enqueueItem(
        _cls: MenuModel,
        _obj: MenuEntry
    ) {
        val _uri = this.target as CascadingPopup

        val _destHandler = _uri.subMenuHoverHandler
        // A null token drops every pending hover action, so only the item hovered last can open a
        // submenu.
        _destHandler.removeCallbacksAndMessages(null)

        val _list = _uri.showingMenus
        val _existingIndex = _list.indexOfFirst { info -> _cls === info.menu }
        // The hovered menu is not among the showing menus, so nothing is scheduled.
        if (_existingIndex == -1) return

        // The menu cascaded just after the hovered one, or null when the hovered menu is the last
        // one showing.
        val _nextItem = if (_existingIndex + 1 < _list.size) _list[_existingIndex + 1] else null

        // The menu model is the message token, which lets cancelPending remove exactly this
        // action. The action runs 200 ms of uptime later unless a newer hover or cancel removes it
        // first.
        _uri.subMenuHoverHandler.postAtTime(DelayedHoverAction(this, _nextItem, _obj, _cls), _cls, SystemClock.uptimeMillis() + 200)
    }

    override fun getClip(): ClipData? = (this.target as ContentInfo).clip
    override fun dismissView(
        view: View
    ): Boolean {
        @Suppress("UNCHECKED_CAST")
        val _uri = this.target as SwipeDismissBehavior<View>

        // If the behavior rejects the view, the method returns false and the view is left as it
        // was.
        if (_uri.canSwipeDismissView(view)) {
            val _idgen = view.layoutDirection == 1
            val _id = _uri.d

            // The view moves a full width, to the left only for the two combinations of behavior
            // value and right-to-left layout tested here, and to the right otherwise. For example,
            // a 300-pixel view is offset by -300 or +300.
            val _varInitExpr =
                if (_id == 0 && _idgen || _id == 1 && !_idgen) -view.width else view.width

            view.offsetLeftAndRight(_varInitExpr)

            // The view is moved off its slot and also made fully transparent, so it is hidden
            // however far it actually went.
            view.alpha = 0.0f

            return true
        }

        return false
    }

    override fun getFlags(): Int = (this.target as ContentInfo).flags
    override fun getContentInfo(): ContentInfo = this.target as ContentInfo
    override suspend fun runWithCoroutine(
        _finalize: ValueCollector
    ) {
        // The collector is bound to the calling coroutine's context, so each emission can be
        // checked against the context it was collected in.
        val _collector = CheckedCollector(_finalize, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            val _module = this.target as suspend (CheckedCollector) -> Unit
            // The target must be a suspend block that takes the checked collector. It drives all
            // the emissions.
            _module(_collector)
        } finally {
            // Runs even when the block throws or the coroutine is cancelled, so the collector's
            // intercepted state is always released.
            _collector.releaseIntercepted()
        }
    }

    override fun setExtras(extras: Bundle) {
        ContentInfoApi.setExtras((this.target as ContentInfo.Builder), extras)
    }

    override fun setLinkUri(linkUri: Uri) {
        ContentInfoApi.setLinkUri((this.target as ContentInfo.Builder), linkUri)
    }

    override fun applyWindowInsets(
        view: View,
        insets: WindowInsetsWrapper
    ): WindowInsetsWrapper {
        val _cache = this.target as CoordinatorLayout
        // Work happens only when the insets differ from the stored ones. Repeated identical
        // dispatches return early and cost no relayout.
        if (_cache.v != insets) {
            _cache.v = insets
            val _subCacheInsets = insets.systemWindowInsetTop() > 0
            _cache.w = _subCacheInsets
            // Drawing is skipped only when there is no top system inset to draw behind and no
            // background. Either one keeps drawing on.
            _cache.setWillNotDraw(!_subCacheInsets && _cache.background == null)

            if (!insets.impl.isConsumed()) {
                for (_childIndex in 0 until _cache.childCount) {
                    val _subCache = _cache.getChildAt(_childIndex)
                    if (!_subCache.fitsSystemWindows) {
                        continue
                    }

                    val _fIsEmpty = _subCache.layoutParams as ChildLayoutParams

                    if (_fIsEmpty.behavior != null && insets.impl.isConsumed()) {
                        break
                    }
                }
            }
            _cache.requestLayout()
        }
        // The insets are returned as received, so nothing is consumed for the views further down.
        return insets
    }

    /**
     * Only holders that wrap a ContentInfo print their target. Every other kind uses the default
     * object string.
     */
    override fun toString() = when (this.`kind`) {
        20 -> "ContentInfoCompat{" + this.target + "}"
        else -> super.toString()
    }

    override fun cancelPending(
        token: MenuModel,
        v: MenuEntry
    ) {
        val b = this.target as CascadingPopup
        // Removes only the hover action posted under this menu model's token. Actions queued for
        // other menus stay pending.
        b.subMenuHoverHandler.removeCallbacksAndMessages(token)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags((this.target as ContentInfo.Builder), flags)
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
    ): FailoverDecision {
        // The mode is read by ordinal. Ordinal 0 goes on to full evaluation, ordinals 1 and 2 end
        // at once, and any other ordinal throws.
        when (input.mode.ordinal) {
            0 -> {}
            1 -> return Standby()
            2 -> return Stopped()
            else -> throw UnhandledStateException()
        }
        val session = input.session
        if (!session.active) {
            return Inactive()
        }
        val trigger = input.trigger
        val manual = trigger == Trigger.MANUAL
        val egress = input.egress
        val tunnel = input.tunnel
        // A manual trigger skips every early stay-or-wait exit. A tunnel that is up, has completed
        // its handshake and has reachable egress stays connected, and the flag is set when egress
        // is only partial.
        if (!manual && tunnel.up && tunnel.handshakeOk && egress.reachable) {
            val complete = egress.complete
            return StayConnected(if (complete) "egress_ok" else "egress_partial", !complete)
        }
        if (!manual && session.frozen) {
            return Frozen()
        }
        val config = this.target as FailoverConfig
        // The tunnel is fine but egress is down and not exhausted. It is retried at once until the
        // failure count reaches the threshold, and after that it waits egressRetryDelay. For
        // example, with a threshold of 3, two failures give a delay of 0 and three failures give
        // the configured delay.
        if (!manual && tunnel.up && tunnel.handshakeOk && !egress.reachable && !egress.exhausted) {
            val delay = if (egress.failures >= config.egressFailureThreshold) config.egressRetryDelay else 0L
            return WaitForEgress(delay)
        }
        if (!manual && input.dozing) {
            return WaitDoze()
        }
        // Has no manual guard, so even a manual failover waits while no network is available.
        if (!input.network.available) {
            return WaitNetwork()
        }
        // Anti-flap limits apply only to automatic triggers other than a network restoration.
        if (!manual && trigger != Trigger.NETWORK_RESTORED) {
            val history = input.history
            val holdUntil = history.holdUntil
            if (holdUntil != null && holdUntil > now) {
                return Hold("anti_flap_hold", holdUntil)
            }
            var windowStart = now - config.flapWindow
            var lastReset = history.lastReset
            // A reset older than resetValidity is ignored. A recent reset that is later than the
            // window start moves the start up to it, so switches made before that reset are not
            // counted.
            if (lastReset == null || now - lastReset > config.resetValidity) {
                lastReset = null
            }
            if (lastReset != null && lastReset > windowStart) {
                windowStart = lastReset
            }
            // Example: now is 1000 and flapWindow is 600, so the window starts at 400. A valid
            // reset at 700 moves the start to 700. With switches at 500, 750 and 900, two are
            // counted, and with a flapLimit of 2 this holds until now plus flapHold.
            val switchesInWindow = history.switches.count { windowStart <= it && it <= now }
            if (switchesInWindow >= config.flapLimit) {
                return Hold("anti_flap_limit", now + config.flapHold)
            }
        }
        val generation = session.generation
        val recentDeadNodes = input.deadNodes.filter {
            // A dead mark counts only if it belongs to the current session generation and is
            // younger than its cause's time to live.
            it.generation == generation && now - it.markedAt < it.cause.ttl
        }
        val probes = input.probes
        val probedAt = probes.takenAt
        var results: Map<Int, Boolean> = emptyMap()
        val pinned = input.pinnedNodes
        // Probe results count only while fresh and from the same session generation
        if (probedAt != null && now - probedAt < config.probeValidity) {
            val probeGeneration = probes.generation
            // A probe set with no generation is accepted for any session.
            if (probeGeneration == null || probeGeneration == generation) {
                results = probes.results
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
                add(node.id)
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
        val policy = if (manual) BatchPolicy.MANUAL else BatchPolicy.AUTO
        val size = if (pinned.isNotEmpty()) {
            pinned.size
        } else {
            val requested = input.requestedCount
            if (requested != null && requested > 0) requested else policy.maxNodes
        }
        // The count is capped by the policy and is never below 1. For example, 5 pinned nodes with
        // a maxNodes of 3 give 3, and a requested count of 0 falls back to maxNodes.
        val count = Math.min(size, policy.maxNodes).coerceAtLeast(1)
        // The first matching branch wins, so a manual trigger is reported as MANUAL even when the
        // tunnel is down.
        val reason = when {
            manual -> FailoverReason.MANUAL
            !tunnel.up -> FailoverReason.TUNNEL
            !tunnel.handshakeOk -> FailoverReason.HANDSHAKE
            trigger == Trigger.NODE_UNREACHABLE -> FailoverReason.NODE_UNREACHABLE
            else -> FailoverReason.EGRESS
        }
        return Failover(reason, policy, excludedIds, healthyIds, count)
    }

    fun getViewModel(
        _obj: ClassReference
    ): ViewModel {
        val _side = (this.target as ViewModelLookup)
        val _canvas = _obj.qualifiedName

        // Local and anonymous classes have no qualified name, so they are rejected before any
        // lookup.
        val _new = _canvas ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        // The key depends only on the class name, so every request for the same class uses the
        // same store entry.
        return _side.getViewModel(_obj, "androidx.lifecycle.ViewModelProvider.DefaultKey:$_new")
    }

    fun getPermissionFuture(): State = EmojiSupport.get()
        .let<EmojiSupport, State> {
            val _instance = it
            // Loading that is already in state 1 gives a state fixed at true. Otherwise a false
            // state is returned, and the registered callback receives it.
            if (it.loadState() == 1) {
                FixedState(true)
            } else {
                val _rawFuture = SnapshotState.mutableStateOf(false)
                _instance.registerInitCallback(LoadCallback(_rawFuture, this))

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
        val _paint = this.target as TaggedValue

        val _target = _paint.canvas()
        // The remaining size is the old size minus both insets on each axis. For example, 100×50
        // with left 10, top 5, right 10 and bottom 5 becomes 80×40, and drawing is then shifted by
        // (10, 5).
        val _srcRect = Sizes.pack(
            PackedSize.width(_paint.size()) - (right + left),
            PackedSize.height(_paint.size()) - (bottom + top)
        )
        // Written as a negated >= so that a NaN dimension is rejected along with negative ones.
        if (!(PackedSize.width(_srcRect) >= 0.0f) || !(PackedSize.height(_srcRect) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }

        // The size changes before the translation, and both stay in effect on the shared canvas
        // for the drawing that follows.
        _paint.setSize(_srcRect)
        _target.translate(left, top)
    }

    fun startSelectionAt(
        position: Long,
        sender: SelectionAdjuster
    ): Boolean {
        val _module = this.target as FieldSelectionManager

        // Selection cannot start on empty text or before the field has a layout result. Both cases
        // return false and change nothing.
        if (_module.textValue().annotatedString.text.isEmpty()) return false

        val _pref = _module.state

        if (_pref != null && _pref.layoutResult() != null) {
            FieldSelectionManager.updateSelection(
                _module,
                _module.textValue(),
                position,
                false,
                false,
                sender,
                false
            )
            return true
        }
        return false
    }

    fun updateSelectionAt(
        instanceId: Long,
        intentoId: SelectionAdjuster
    ): Boolean {
        val _uData = this.target as FieldSelectionManager
        if (_uData.textValue().annotatedString.text.isEmpty()) return false
        // As in startSelectionAt, there is no selection without text and a layout.
        if (_uData.state?.layoutResult() == null) return false

        _uData.focusRequester?.requestFocus()
        _uData.dragBeginPosition = instanceId
        // The drag anchor keeps the given position, and -1 marks its text offset as not yet
        // resolved.
        _uData.dragBeginOffsetInText = -1
        _uData.enterSelectionMode(true)

        // Unlike startSelectionAt, this first takes focus and enters selection mode, and then
        // updates from the recorded drag start.
        FieldSelectionManager.updateSelection(
            _uData,
            _uData.textValue(),
            _uData.dragBeginPosition,
            true,
            false,
            intentoId,
            false
        )
        return true
    }

    fun mergeChanges(
        old: TaggedValue,
        k: PositionCalculator
    ): TaggedValue {
        @Suppress("UNCHECKED_CAST")
        val _events = old.value as List<PointerInputEventData>

        val _layoutParams = LongSparseArray<PointerInputChange>(_events.size)
        @Suppress("UNCHECKED_CAST")
        val _b = this.target as LongSparseArray<PointerInputData>
        _events.forEach {
            // Looks up the state stored for the same pointer id in the previous event batch.
            val _objectComparison = _b.get(it.id)

            val _previousUptime: Long
            val _previousPosition: Long
            val _previousDown: Boolean

            // A pointer with no stored state uses its current uptime and position as its previous
            // ones, with previousDown false, so its first change shows no movement and reads as a
            // fresh press.
            if (_objectComparison == null) {
                _previousUptime = it.uptime
                _previousPosition = it.position
                _previousDown = false
            } else {
                // The stored position is in screen coordinates and must be converted to the host
                // view's local space to compare with the event's position.
                _previousPosition = (k as ComposeHostView).screenToLocal(_objectComparison.positionOnScreen)
                _previousUptime = _objectComparison.uptime
                _previousDown = _objectComparison.down
            }

            _layoutParams.put(
                it.id,
                PointerInputChange(
                    it.id, it.uptime, it.position, it.down, it.pressure,
                    _previousUptime, _previousPosition, _previousDown,
                    it.type, it.historical, it.scrollDelta, it.originalEventPosition
                )
            )

            // Only pointers that are still down are remembered. Removing a lifted pointer means a
            // later press with the same id starts fresh.
            if (it.down) {
                _b.put(it.id, PointerInputData(it.uptime, it.positionOnScreen, it.down))
            } else {
                _b.remove(it.id)
            }
        }

        // The result holds the new change map and links back to the input value.
        return TaggedValue(_layoutParams, 14, old)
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
        pivot: Long
    ) {
        val _path = this.target as TaggedValue

        val _minction = _path.canvas()
        // Moving the pivot to the origin, scaling, and moving it back leaves the pivot fixed. For
        // example, with pivot (50, 50) and a scale of 2, the point (50, 50) maps to itself and
        // (60, 50) maps to (70, 50).
        _minction.translate(PackedOffset.x(pivot), PackedOffset.y(pivot))
        _minction.scale(sx, sy)
        _minction.translate(-PackedOffset.x(pivot), -PackedOffset.y(pivot))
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
            7 -> FailoverConfig()
            14 -> GraphicsStore()
            24 -> LongSparseArray<Any>()
            25 -> IdleConnectionPool(
                TaskScheduler.INSTANCE,
                TimeUnit.MINUTES
            )

            else -> WeakHashMap<Any, Any>()
        }

        /**
         * On API 30 and later, a platform WindowInsetsController exists, so the view is wrapped in
         * InsetsControllerImpl. Older versions get a nested holder of kind 22 that wraps the view.
         */
        private fun createViewTarget(
            view: View
        ): Any = if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl(22, view).also { it.view = view }
        } else {
            TaggedHolder(22, view)
        }
    }
}
