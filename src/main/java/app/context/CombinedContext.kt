/*
 * Implements an immutable coroutine context as a left-leaning linked list. Each node puts one
 * element on top of a left context, which is either another node or a single element. Lookup walks
 * from the newest element leftward, fold visits the oldest element first, and equality compares
 * sizes and then membership.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(val element: CoroutineContext.Element, val left: CoroutineContext) : CoroutineContext, Serializable {

    public override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext)  {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    private fun size(): Int {
        var cur = left
        // Starts at 2 because this node and a non-combined left each hold one element. For [A, B,
        // C], the loop steps once and returns 3.
        var size = 2
        while (true) {
            cur = (cur as? CombinedContext)?.left ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

    override fun equals(other: Any?): Boolean {
        return this === other || other is CombinedContext && other.size() == size() &&
                other.fastContainsAll(this)
    }

    // Checks that every element of the given context is also present in this one.
    private tailrec fun fastContainsAll(other: CombinedContext): Boolean {
        if (!contains(other.element)) return false
        val otherLeft = other.left
        // A non-combined left is treated as one element, so this relies on left never being
        // EmptyCoroutineContext.
        if (otherLeft !is CombinedContext) return contains(otherLeft as CoroutineContext.Element)
        return fastContainsAll(otherLeft)
    }

    override fun hashCode() = left.hashCode() + element.hashCode()
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // Collapses a node whose left became empty into its bare element, which keeps the rule
            // above.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
