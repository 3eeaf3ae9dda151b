/*
 * Checks for updates 15 seconds after start, then once an hour while the scope is active.
 */
package app.egress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ScheduledUpdateLoop(private val viewModel: VpnViewModel) {
    suspend fun run(scope: CoroutineScope) {
        delay(15_000L)
        // Failures are ignored here and in the loop, so checking continues.
        try { viewModel.fetchUpdate() } catch (e: Throwable) {}
        while (scope.isActive) {
            delay(3_600_000L)
            try { viewModel.fetchUpdate() } catch (e: Throwable) {}
        }
    }
}
