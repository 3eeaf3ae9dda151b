/*
 * Downloads an update on the IO dispatcher, hands the file to installUpdate, and clears the
 * offered update only once installing returns. The busy flag in uiState covers the whole run, and
 * the finally block resets it on every path. A SHA-256 mismatch and any other failure each show
 * their own error message.
 */
package app.egress

import android.util.Log
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.vpn.ShaMismatchException

/**
 * Скачивает обновление в фоне и запускает его установку.
 * Ошибку проверки SHA-256 и прочие сбои показывает пользователю.
 */
internal suspend fun VpnViewModel.updateInstallCoroutine(
    url: String,
    info: AvailableUpdate,
) {
    val acc = Ref.IntRef().apply { element = -1 }
    uiState.value = uiState.value.copy(busy = true, updateProgress = null)
    try {
        val file = withContext(Dispatchers.IO, UpdateDownloader(url, info, this@updateInstallCoroutine, acc, null) as suspend CoroutineScope.() -> File)
        Log.d("VpnClient", "update downloaded: ${file.length()} bytes")
        installUpdate(file)
        uiState.value = uiState.value.copy(availableUpdate = null)
    } catch (e: CancellationException) {
        // Rethrown ahead of the Throwable catch so a cancelled job is not shown as a failed
        // update.
        throw e
    } catch (e: ShaMismatchException) {
        Log.w("VpnClient", "update SHA-256 mismatch", e)
        showMessage(getString(R.string.update_sha_mismatch))
    } catch (e: Throwable) {
        Log.w("VpnClient", "update download/install FAILED", e)
        showMessage(getString(R.string.update_failed))
    } finally {
        uiState.value = uiState.value.copy(busy = false, updateProgress = null)
    }
}

/** MainMenuAction's install launches this: the body above. */
class UpdateInstallCoroutine(
    private val vm: VpnViewModel,
    private val url: String,
    private val info: AvailableUpdate,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.updateInstallCoroutine(url, info)
}
