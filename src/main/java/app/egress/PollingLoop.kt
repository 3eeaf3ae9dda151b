/*
 * Refreshes status repeatedly while the scope is active and a saved device id exists.
 */
package app.egress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private class PollingLoop(private val viewModel: VpnViewModel) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive && viewModel.container.deviceIdProvider.savedDeviceId() != null) {
            viewModel.refreshStatus()
            // The id is checked again after the refresh, so the loop stops without waiting if the
            // refresh cleared it.
            if (viewModel.container.deviceIdProvider.savedDeviceId() == null) break
            // 12 s when fastPolling is set, otherwise 60 s.
            val intervalMs = if (viewModel.fastPolling) 12_000L else 60_000L
            delay(intervalMs)
        }
    }
}
