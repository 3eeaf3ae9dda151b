/*
 * Probes every connectivity target concurrently on the IO dispatcher inside the caller's scope and
 * returns the results in the same order as the target list.
 */
package store.vpnvendor.vpnclient.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Запускает probeTarget для всех [ConnectivityProbe.TARGETS] параллельно. */
class ProbeAllTargets(private val scope: CoroutineScope) {
    suspend fun run(): List<ProbeTargetResult> =
        ConnectivityProbe.TARGETS
            .map { target -> scope.async(Dispatchers.IO) { ConnectivityProbe.probeTarget(target) } }
            .awaitAll()
}
