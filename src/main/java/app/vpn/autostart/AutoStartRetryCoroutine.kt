/*
 * Runs one VPN autostart attempt. It waits for a valid network, pauses, and connects with the
 * current device id if autostart is enabled. On failure with relocated set, it counts attempts in
 * shared preferences, sets an alarm that broadcasts to BootRetryReceiver 10 s later, and kills its
 * own process. Every path ends the service with stopSelf.
 */
package app.vpn.autostart

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import app.egress.AppContainer
import kotlinx.coroutines.delay
import store.vpnvendor.vpnclient.autostart.BootRetryReceiver
import store.vpnvendor.vpnclient.autostart.VpnAutoStartService
import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator

class AutoStartRetryCoroutine(
    private val service: VpnAutoStartService,
    private val state: AppContainer,
) {
    suspend fun run() {
        // Без валидной сети автозапуск откладывается.
        if (!service.awaitNetwork()) {
            Log.w("VpnAutoStart", "нет валидной сети за 45s — автозапуск отложен")
            service.stopSelf()
            return
        }
        // Пауза 3 секунды перед подключением.
        delay(3_000)
        val deviceId = state.deviceIdProvider.currentDeviceId()
        // Both a disabled autostart and a null or empty device id end the run without touching the
        // retry counter.
        if (!state.primarySettings.isEnabled() || deviceId.isNullOrEmpty()) {
            service.stopSelf()
            return
        }
        val connected = state.connectCoordinator.connect(deviceId, "boot")
        if (connected) {
            Log.d("VpnAutoStart", "autostart CONNECTED")
            service.clearRetryAttempts()
            service.stopSelf()
            return
        }
        // Повтор через перезапуск процесса по будильнику, не более 5 попыток.
        if (state.connectCoordinator.relocated) {
            var restarting = false
            // The stored counter starts at 0, so the first failure gives 1. On the sixth failure
            // the count is 6, no alarm is set, restarting stays false and the counter is cleared.
            val attempts = service.getSharedPreferences("vpn_autostart_retry", Context.MODE_PRIVATE)
                .getInt("attempts", 0) + 1
            if (attempts <= 5) {
                service.getSharedPreferences("vpn_autostart_retry", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("attempts", attempts)
                    .apply()
                // Any exception while scheduling becomes false, which takes the clearing branch
                // instead of killing the process.
                restarting = runCatching {
                    val alarmManager = service.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val intent = Intent(service, BootRetryReceiver::class.java)
                        .setAction("store.vpnvendor.vpnclient.action.BOOT_RETRY")
                    // With a fixed request code and FLAG_UPDATE_CURRENT, each scheduling reuses
                    // the same pending broadcast rather than adding another.
                    val pendingIntent = PendingIntent.getBroadcast(
                        service,
                        1202,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                    // The alarm uses wall-clock time and may fire while the device is idle.
                    alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 10_000L,
                        pendingIntent,
                    )
                    true
                }.onFailure { e ->
                    Log.w("VpnAutoStart", "scheduleProcessRestart FAILED: ${e.javaClass.simpleName}: ${e.message}")
                }.getOrDefault(false)
            }
            if (restarting) {
                Log.w("VpnAutoStart", "autostart: запланирован перезапуск процесса")
                service.stopSelf()
                Process.killProcess(Process.myPid())
            } else {
                service.clearRetryAttempts()
                service.stopSelf()
            }
            return
        }
        // When relocated is false, the counter is left as it is.
        service.stopSelf()
    }
}
