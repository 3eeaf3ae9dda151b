/*
 * Drives the retry cooldown by publishing the remaining and total seconds and an m:ss label to the
 * shared state once per second. After the countdown it either does nothing, switches to OFF, or
 * reconnects. The count includes zero, so a 3-second cooldown shows 3, 2, 1 and 0 and waits about
 * three seconds. Cancelling the passed scope stops both the loop and the final decision.
 */
package app.egress

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import store.vpnvendor.vpnclient.R

/**
 * Body of the retry cooldown coroutine: shows a per-second countdown, then
 * reconnects unless the tunnel is already up or the VPN is no longer wanted.
 */
internal suspend fun VpnViewModel.retryTimerCoroutine(
    scope: CoroutineScope,
    retryCooldownSec: Long,
    reasonTitle: String,
    reason: StateReason,
) {
            var remaining = retryCooldownSec
            while (remaining >= 0 && scope.isActive) {
                uiState.value = uiState.value.copy(
                    cooldownRemainingSec = remaining,
                    cooldownTotalSec = retryCooldownSec,
                )
                setConnecting(false)
                // For example, 125 seconds gives mm 2 and ss 5, which formats as "2:05".
                val mm = remaining / 60
                val ss = remaining % 60
                val minsLabel = "%d:%02d".format(mm, ss)
                setStatus(
                    ConnectionState.COOLDOWN,
                    reasonTitle,
                    "${getString(R.string.status_retry_in)} $minsLabel",
                    reason,
                )
                // Breaking here avoids one extra second of delay after the 0:00 label is shown.
                if (remaining == 0L) break
                delay(1000)
                remaining -= 1
            }
            if (!scope.isActive) return

            // The state may have changed while the timer ran, so check again before retrying.
            when {
                uiState.value.vpnState == ConnectionState.CONNECTED -> {
                    Log.d("Retry", "timer expired: уже CONNECTED — повтор не нужен")
                }
                !desired.get() -> {
                    Log.d("Retry", "timer expired: desiredVpn=false — остановлено")
                    // The counters are zeroed so the countdown does not remain next to the OFF
                    // status.
                    uiState.value = uiState.value.copy(cooldownRemainingSec = 0, cooldownTotalSec = 0)
                    setStatus(ConnectionState.OFF,
                        getString(R.string.status_off_subtitle),
                        getString(R.string.status_off_cta),
                        StateReason.USER)
                }
                else -> {
                    Log.d("Retry", "timer expired: авто-попытка подключения")
                    // Clearing retryJob first lets the check after probe.join() see whether
                    // another retry was scheduled during the wait.
                    retryJob = null
                    val probe = probePipe
                    if (probe == null || !probe.isActive) {
                        connect(traceTag = "retry")
                        return
                    }
                    // Wait for the running probe; retry only if no new retry was scheduled meanwhile.
                    probe.join()
                    if (retryJob == null) connect(traceTag = "retry")
                }
            }
}
