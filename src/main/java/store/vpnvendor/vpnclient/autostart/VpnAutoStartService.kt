/*
 * Starts VPN auto-start only after every gate in onStartCommand passes. The gates are, in order:
 * the auto-start setting is on, the service got into the foreground with its notification, VPN
 * permission is already granted, no earlier launch is still running, and the stored attempt count
 * is below 5. It then launches AutoStartRetryCoroutine in scope and keeps the returned handle in
 * autoStartJob. onCreate registers the low-importance "vpn_autostart" channel, and onDestroy
 * releases scope and the handle. The attempt count lives only in the "vpn_autostart_retry"
 * preferences.
 */
package store.vpnvendor.vpnclient.autostart

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import app.vpn.autostart.AutoStartRetryCoroutine
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.VpnClientApp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Foreground-сервис автозапуска VPN: проверяет, что автозапуск включён,
 * разрешение VPN выдано и лимит перезапусков (5) не исчерпан, после чего
 * запускает корутину [AutoStartRetryCoroutine].
 */
class VpnAutoStartService: Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Read in onStartCommand so a repeated start command cannot launch a second run while this one
     * is reported running; set to null in onDestroy.
     */
    private var autoStartJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The channel is created only when missing, so a service created again keeps the settings
        // already on the channel.
        if (nm != null && nm.getNotificationChannel("vpn_autostart") == null) {
            val ch = NotificationChannel(
                "vpn_autostart",
                getLocalizedString(R.string.autostart_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            ).apply {
                setShowBadge(false)
                setSound(null, null)
            }
            nm.createNotificationChannel(ch)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        autoStartJob = null
        super.onDestroy()
    }

    /**
     * Removing the key makes the next read fall back to its default of 0 attempts.
     */
    fun clearRetryAttempts() {
        getSharedPreferences("vpn_autostart_retry", Context.MODE_PRIVATE)
            .edit().remove("attempts").apply()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val container = (application as VpnClientApp).container

        // A disabled setting stops the service before any notification is posted, and
        // START_NOT_STICKY keeps the system from recreating it.
        if (!container.primarySettings.isEnabled()) {
            stopSelf()
            return START_NOT_STICKY
        }

        // Заголовок и текст уведомления обрезаются до 5120 символов
        val sw = runCatching {
            val nb = NotificationCompat.Builder(this, "vpn_autostart")
            nb.setSmallIcon(R.drawable.ic_bolt)
            val title = getLocalizedString(R.string.notif_autostart_title)
            nb.setContentTitle(if (title.length > 5120) title.subSequence(0, 5120) else title)
            val text = getLocalizedString(R.string.notif_autostart_text)
            nb.setContentText(if (text.length > 5120) text.subSequence(0, 5120) else text)
            nb.setOngoing(true)
            nb.setPriority(NotificationCompat.PRIORITY_LOW)
            startForeground(1201, nb.build())
        }
        sw.exceptionOrNull()?.let {
            Log.w("VpnAutoStart", "startForeground FAILED: ${it.javaClass.simpleName}: ${it.message}")
        }
        // Any exception from the foreground step is only logged above, then the service stops
        // rather than go on without a foreground notification.
        if (sw.isFailure) {
            stopSelf()
            return START_NOT_STICKY
        }

        // A non-null intent from prepare means user consent is still needed; it is dropped here.
        if (VpnService.prepare(this) != null) {
            // VPN permission не выдан — автозапуск невозможен, разрешение
            // НЕ запрашиваем
            Log.w("VpnAutoStart", "VPN permission \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u2014 \u0430\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u0435\u043d")
            stopSelf()
            return START_NOT_STICKY
        }

        // Автозапуск уже идёт — второй не стартуем
        if (autoStartJob?.isActive == true) return START_NOT_STICKY

        // This class never increments the counter; here it is only read and, via
        // clearRetryAttempts, reset.
        val attempts = getSharedPreferences("vpn_autostart_retry", Context.MODE_PRIVATE)
            .getInt("attempts", 0)
        // At 5 or more stored attempts the counter is reset and this start is given up, so a later
        // start command begins again from 0.
        if (attempts >= 5) {
            Log.w("VpnAutoStart", "autostart: \u0438\u0441\u0447\u0435\u0440\u043f\u0430\u043d\u043e 5 \u043f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0441\u043a\u043e\u0432 \u2014 \u0441\u0431\u0440\u043e\u0441")
            clearRetryAttempts()
            stopSelf()
            return START_NOT_STICKY
        }

        val coroutine = AutoStartRetryCoroutine(this, container)

        // The handle is kept so the running check above can see this launch on the next start
        // command.
        autoStartJob = scope.launch { coroutine.run() }

        // Returned on success too, so the system does not recreate the service after it is killed.
        return START_NOT_STICKY
    }

    /**
     * Ждёт, пока у устройства появится проверенный интернет не через VPN.
     * Проверка раз в секунду, не более 45 раз.
     */
    suspend fun awaitNetwork(): Boolean {
        // Without a ConnectivityManager the method returns false at once, without waiting.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        repeat(45) {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            // Only a network with both internet and validated capabilities that is not itself a
            // VPN counts, so an already active tunnel never ends the wait.
            if (caps != null &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true
            delay(1000L)
        }
        // Reached after all 45 checks failed.
        return false
    }

    fun getLocalizedString(resId: Int): String {
        val prefs = applicationContext.getSharedPreferences("vpnclient_settings", Context.MODE_PRIVATE)
        // A missing language falls back to "ru"; only the value "system" uses the service's
        // current configuration.
        val lang = prefs.getString("language", "ru") ?: "ru"
        return if (lang != "system") {
            val locale = Locale(lang)
            // This changes the process-wide default Locale as a side effect of every lookup that
            // is not "system".
            Locale.setDefault(locale)
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            // The string comes from a context built on a copy of the configuration, so the
            // service's own resources keep their locale.
            createConfigurationContext(config).getString(resId)
        } else {
            getString(resId)
        }
    }
}
