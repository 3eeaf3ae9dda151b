/*
 * Polls the view model's status once a minute for as long as the scope stays active.
 */
package app.egress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PeriodicRefreshLoop(private val viewModel: VpnViewModel) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(60_000L)
            try {
                // Errors are swallowed so that one failed poll never ends the loop.
                viewModel.refreshStatus()
            } catch (e: Throwable) {
            }
        }
    }
}
