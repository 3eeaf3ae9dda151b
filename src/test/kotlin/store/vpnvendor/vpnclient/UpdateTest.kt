/*
 * Tests the about dialog and the update offer against the local panel server, whose version answer
 * offers 0.7.0. offered points apiBases at a path variant of that server, allows package installs
 * and waits for the offer, so each install test begins with an offer on screen. An install runs
 * from download through the hash check into a PackageInstaller session, whose status then reaches
 * UpdateInstallReceiver. The last two tests call UpdateArtifactSelector and UpdateDownloader
 * directly, with no screen.
 */
package store.vpnvendor.vpnclient

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import app.egress.VpnViewModel
import java.io.File
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.vpnvendor.vpnclient.panel.UpdateArtifactSelector
import store.vpnvendor.vpnclient.panel.VersionResponse
import store.vpnvendor.vpnclient.vpn.UpdateDownloader
import store.vpnvendor.vpnclient.vpn.UpdateInstallReceiver

/** About and the app update, as the main screen offers them, against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest : Screen() {
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port")
    /**
     * A getter, so it reads the package manager of this test's application.
     */
    private val installer get() = app.packageManager.packageInstaller

    /** The screen on the stand-in's version answer ([variant]: "/nodirect", "/badsha"), once it offers 0.7.0. */
    private fun offered(variant: String = ""): VpnViewModel {
        // The variant is appended to the base URL, and the server gives a different version answer
        // for each path.
        app.container.panelSettings.apiBases = listOf(base + variant)
        // The shadow package manager reports that the app may request package installs.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val vm = start().getViewModel()
        await { vm.uiState.value.availableUpdate != null }
        return vm
    }

    @Test
    fun aboutShowsTheVersionLineFromThePanel() {
        app.container.panelSettings.apiBases = listOf(base)
        val vm = start().getViewModel()
        click("О приложении")
        await { vm.uiState.value.aboutText != null }
        val texts = texts()
        // The about text is a single string with newline-separated lines, so it is compared whole.
        assertTrue(texts.toString(), "Версия приложения 0.6.1\nAPI панели 1\nПоследняя версия 0.7.0" in texts)
        assertTrue(texts.toString(), "Версия 0.6.1\nДоступ: активен" in texts)
    }

    @Test
    fun aNewerVersionOnThePanelIsOffered() {
        offered()
        val texts = texts()
        assertTrue(texts.toString(), listOf("Доступна версия 0.7.0", "Установить", "Позже", "Страница загрузки").all { it in texts })
    }

    @Test
    fun installDownloadsChecksAndHandsTheFileToTheInstaller() {
        val vm = offered()
        val progress = mutableListOf<Float>()
        // The unconfined collector records every progress value as it is emitted; the last one has
        // to be 1f, the finished download.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { vm.uiState.collect { s -> s.updateProgress?.let { progress += it } } }
        click("Установить")
        // The installer's session, not the cleared offer: the check 15 s after start may offer 0.7.0 again.
        await { installer.allSessions.isNotEmpty() && !vm.uiState.value.busy }
        watch.cancel()
        assertEquals(1f, progress.last())
        // The saved file must match, byte for byte, what the server serves for 0.7.0.
        val file = File(app.cacheDir, "updates/vpnclient-update.apk")
        assertTrue(file.readBytes().contentEquals(URL("$base/files/vpnclient-0.7.0.apk").readBytes()))
        // single() also asserts that exactly one session was created.
        val id = installer.allSessions.single().sessionId

        // The installer's status reaches UpdateInstallReceiver; one asking the user starts the confirmation.
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // With FLAG_NO_CREATE the lookup returns null unless an intent was registered with the
        // session id as its request code; sending it with STATUS_PENDING_USER_ACTION and the
        // confirm intent acts as the installer's callback.
        PendingIntent.getBroadcast(app, id, Intent(app, UpdateInstallReceiver::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
            .send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        idle()
        // The receiver starts the confirmation intent it was given.
        assertEquals(confirm.action, shadowOf(app).nextStartedActivity?.action)
    }

    @Test
    fun aFileWithAnotherHashIsNotInstalled() {
        val vm = offered("/badsha")
        click("Установить")
        // The busy check makes sure the download has ended before the message is read.
        await { vm.uiState.value.snackbar != null && !vm.uiState.value.busy }
        assertEquals("Файл обновления повреждён (контрольная сумма не совпадает)", vm.uiState.value.snackbar)
        // After a hash mismatch, no installer session exists.
        assertTrue(installer.allSessions.isEmpty())
    }

    @Test
    fun anOfferWithoutADirectFileOpensTheDownloadPage() {
        val vm = offered("/nodirect")
        // The /nodirect answer has no file URL.
        assertNull(vm.uiState.value.availableUpdate!!.downloadUrl)
        click("Установить")
        // Without a file, Install opens the download page under the same base.
        assertEquals("$base/download", shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test
    fun theDevicesAbiPicksItsBuildAndItsHash() {
        // A universal URL plus arm64 and armeabi-v7a builds; sha256 "c" is the general hash and
        // "v" is the armeabi-v7a build's own.
        val v = VersionResponse(
            success = true, downloadUrl = "https://h/u.apk", downloadUrlArm64 = "https://h/a/arm64.apk",
            downloadUrlArmeabiV7a = "https://h/v7a.apk", sha256 = "c", sha256ArmeabiV7a = "v",
        )
        fun pick(vararg abis: String) = UpdateArtifactSelector.INSTANCE.select(v, abis.toList()).let { listOf(it.abi, it.downloadUrl, it.sha256) }
        // The first ABI in the list that has a build is chosen; arm64 has no hash of its own, so
        // it gets the general "c".
        assertEquals(listOf("arm64-v8a", "https://h/a/arm64.apk", "c"), pick("arm64-v8a", "armeabi-v7a"))
        // armeabi-v7a alone gets its own URL and its own hash "v".
        assertEquals(listOf("armeabi-v7a", "https://h/v7a.apk", "v"), pick("armeabi-v7a"))
        // An ABI with no build gives a null abi, the universal URL and the general hash.
        assertEquals(listOf(null, "https://h/u.apk", "c"), pick("x86_64"))
    }

    @Test
    fun withoutAHashTheSumsFileBesideTheApkGivesIt() {
        val url = "$base/files/vpnclient-0.7.0.apk"
        // The response has no sha256, so the hash has to come from the sums file.
        val a = UpdateArtifactSelector.INSTANCE.select(VersionResponse(success = true, downloadUrl = url), listOf("x86_64"))
        // The expected value is the SHA-256 of the served file as lowercase hex, two digits per
        // byte.
        val sha = MessageDigest.getInstance("SHA-256").digest(URL(url).readBytes()).joinToString("") { "%02x".format(it) }
        // resolveFileName, given a null hash, must return the same hex.
        assertEquals(sha, UpdateDownloader.resolveFileName(a.sha256, a.sumsUrl, a.downloadUrl))
    }
}
