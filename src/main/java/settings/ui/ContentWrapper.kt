/*
 * The click handler ContentLambda's index 4 remembers around its content: calling it calls the
 * wrapped handler.
 */
package settings.ui

class ContentWrapper(private val onClick: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = onClick()
}
