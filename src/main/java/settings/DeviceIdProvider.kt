/*
 * The device's identity and panel session, kept across starts in the "vpnclient_device"
 * preferences: a stable device id (made once), the device token the panel handed out, and the
 * client id and e-mail of the signed-in client.
 */
package settings

import android.content.Context
import android.os.Build
import java.util.UUID

class DeviceIdProvider(context: Context) {
    private val prefs = context.getSharedPreferences("vpnclient_device", Context.MODE_PRIVATE)

    /** The stable device id sent to the panel as device_id; made on first use. */
    @Synchronized
    fun deviceId(): String = savedDeviceId() ?: UUID.randomUUID().toString().also {
        prefs.edit().putString(KEY_DEVICE_ID, it).apply()
    }

    fun getDeviceId(): String = deviceId()

    fun get(): String = deviceId()

    fun savedDeviceId(): String? = prefs.getString(KEY_DEVICE_ID, null)

    /** The panel's device token, or null while the device is signed out. */
    fun getDeviceToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun token(): String? = getDeviceToken()

    fun currentKey(): String? = getDeviceToken()

    fun currentDeviceId(): String? = getDeviceToken()

    fun saveToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun clientId(): String? = prefs.getString(KEY_CLIENT_ID, null)

    fun email(): String? = prefs.getString(KEY_EMAIL, null)

    fun save(clientId: String, email: String?) {
        prefs.edit().putString(KEY_CLIENT_ID, clientId).putString(KEY_EMAIL, email).apply()
    }

    fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    /** Signs the device out: drops the token, client id and e-mail; the device id stays. */
    fun clear() {
        prefs.edit().remove(KEY_TOKEN).remove(KEY_CLIENT_ID).remove(KEY_EMAIL).apply()
    }

    fun clearSession() = clear()

    private companion object {
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_TOKEN = "device_token"
        const val KEY_CLIENT_ID = "client_id"
        const val KEY_EMAIL = "email"
    }
}
