/*
 * Fetches update information four seconds after start and then every six hours until the scope is
 * cancelled, logging failures without stopping.
 */
package app.egress

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class UpdateCheckTask(private val viewModel: VpnViewModel) {
    suspend fun run(scope: CoroutineScope) {
        delay(4_000L)
        while (scope.isActive) {
            try {
                viewModel.fetchUpdate()
            } catch (e: Throwable) {
                Log.d("VpnClient", "update check FAILED: ${e.javaClass.simpleName}: ${e.message}")
            }
            // 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours.
            delay(6L * 60 * 60 * 1_000L)
        }
    }
}
