/*
 * Downloads an update APK into the app cache and tries each known source in turn until one
 * succeeds. invokeSuspend normalizes the panel URL and the mirror URL, resolves a checksum per
 * source through vpn.UpdateDownloader.resolveFileName, and builds an ordered list of UpdateAttempt
 * entries. Each attempt streams into a .part file, which is moved to the final path on success.
 * Progress flows through a ProgressReporter that shares lastPercent with the caller. If every
 * source fails, the last error is thrown.
 */
package app.egress;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

import settings.AutoStartSettings;
import store.vpnvendor.vpnclient.vpn.UpdateAttempt;

public final class UpdateDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;
    public final AvailableUpdate update;
    public final VpnViewModel viewModel;
    public final Ref.IntRef lastPercent;

    public UpdateDownloader(String url, AvailableUpdate update, VpnViewModel viewModel, Ref.IntRef lastPercent, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.update = update;
        this.viewModel = viewModel;
        this.lastPercent = lastPercent;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        VpnViewModel viewModel = this.viewModel;
        Ref.IntRef lastPercent = this.lastPercent;
        // The scope argument is not kept, since invokeSuspend never reads it; each launch gets a
        // fresh instance with the same url, update, view model and lastPercent.
        return new UpdateDownloader(url, update, viewModel, lastPercent, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateDownloader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            OkHttpClient defaultClient = store.vpnvendor.vpnclient.vpn.UpdateDownloader.downloadClient;
            String url = this.url;
            // When StringsKt.isBlank returns true for url, url is set to null below and no panel
            // attempt is built.
            boolean notBlank = !StringsKt.isBlank(url);
            Throwable lastError = null;
            if (!notBlank) {
                url = null;
            }
            AvailableUpdate availableUpdate = update;
            String rawMirrorUrl = availableUpdate.mirrorUrl;
            VpnViewModel viewModel;
            File file = new File(((Context) (viewModel = this.viewModel).container.context).getCacheDir(),
                    "updates/vpnclient-update.apk");
            SharedPreferences sharedPreferences = viewModel.container.primarySettings.preferences;
            int attemptIndex = 0;
            // The saved up flag decides whether a second panel attempt through
            // vpn.UpdateDownloader.resolveClient is added; it reads as false when the key was never
            // stored.
            boolean tunnelWasUp = sharedPreferences.getBoolean("up", false);
            ProgressReporter progressReporter = new ProgressReporter(lastPercent, viewModel);
            String originalUrl;
            // Each URL is kept only if its StringsKt.trim form is non-empty; otherwise it becomes
            // null and that source is left out.
            if (url == null || (originalUrl = StringsKt.trim(url).toString()) == null || originalUrl.length() <= 0) {
                originalUrl = null;
            }
            String mirrorUrl;
            if (rawMirrorUrl == null || (mirrorUrl = StringsKt.trim(rawMirrorUrl).toString()) == null
                    || mirrorUrl.length() <= 0) {
                mirrorUrl = null;
            }
            // At least one usable URL is required; with neither, the download fails before any
            // file is touched.
            if (originalUrl == null && mirrorUrl == null) {
                throw new IllegalArgumentException("update download: no URL".toString());
            }
            String sourceUrl;
            // The panel URL is preferred as the checksum source, with the mirror used only when
            // the panel URL is absent.
            if (originalUrl == null) {
                Intrinsics.checkNotNull(mirrorUrl);
                sourceUrl = mirrorUrl;
            } else {
                sourceUrl = originalUrl;
            }
            String checksum = store.vpnvendor.vpnclient.vpn.UpdateDownloader.resolveFileName(availableUpdate.sha256, availableUpdate.sumsUrl, sourceUrl);
            String mirrorChecksum;
            // The mirror attempt reuses the first checksum when it is non-empty. Only an empty one
            // triggers a second lookup against mirrorSumsUrl, made with the mirror URL, or an
            // empty URL when there is no mirror.
            if (checksum.length() > 0) {
                mirrorChecksum = checksum;
            } else {
                String fallbackUrl = mirrorUrl == null ? "" : mirrorUrl;
                mirrorChecksum = store.vpnvendor.vpnclient.vpn.UpdateDownloader.resolveFileName(null, availableUpdate.mirrorSumsUrl, fallbackUrl);
            }
            ArrayList arrayList = new ArrayList();
            OkHttpClient directClient = store.vpnvendor.vpnclient.vpn.UpdateDownloader.downloadClient;
            if (originalUrl != null) {
                // The order of additions fixes the order of attempts: panel direct, then panel
                // through the tunnel, then mirror. Example: a distinct mirror with tunnelWasUp
                // true gives three attempts, and a mirror equal to the panel URL gives two.
                arrayList.add(
                        new UpdateAttempt("panel-direct", originalUrl, directClient, checksum)
                );
                if (tunnelWasUp)
                    arrayList.add(
                            new UpdateAttempt("panel-tunnel", originalUrl, store.vpnvendor.vpnclient.vpn.UpdateDownloader.resolveClient, checksum)
                    );
            }
            // The mirror is skipped when it equals the panel URL, so the same address is not
            // fetched twice through the direct client.
            if (mirrorUrl != null && !mirrorUrl.equals(originalUrl)) {
                arrayList.add(
                        new UpdateAttempt("backup-mirror", mirrorUrl, directClient, mirrorChecksum)
                );
            }
            if (!(!arrayList.isEmpty()))
                throw new IllegalArgumentException("update download: no unique source".toString());
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
            // Data is written to a sibling .part file first. Stale part and final files are
            // deleted beforehand, so an older APK at the final path cannot be returned as the new
            // one.
            File partFile = new File(file.getParentFile(), file.getName() + ".part");
            if (partFile.exists()) {
                partFile.delete();
            }
            if (file.exists()) {
                file.delete();
            }
            Iterator itSourceAttempts = arrayList.iterator();
            while (itSourceAttempts.hasNext()) {
                int nextIndex = attemptIndex + 1;
                UpdateAttempt attempt = (UpdateAttempt) itSourceAttempts.next();
                // Reset the reported progress before every retry
                if (attemptIndex > 0) {
                    progressReporter.invoke(0L, 0L);
                }
                try {
                    Log.d("UpdateDownloader", "download attempt " + attempt.name + ": " + attempt.url);
                    store.vpnvendor.vpnclient.vpn.UpdateDownloader.downloadUpdate(attempt, partFile, progressReporter);
                    // When renameTo fails, the code falls back to calling FilesKt.copyTo with the
                    // part and final files and then deletes the part file.
                    if (!partFile.renameTo(file)) {
                        FilesKt.copyTo(partFile, file, false, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        partFile.delete();
                    }
                    // The first successful attempt returns the final file; any later sources are
                    // not tried.
                    return file;
                } catch (Throwable error) {
                    Log.w("UpdateDownloader",
                            "download attempt " + attempt.name + " failed: " + error.getClass().getSimpleName() + ": "
                            + error.getMessage());
                    // A failed attempt removes its partial data so that the next source starts
                    // from an empty part file. The error is kept so that the last one can be
                    // thrown after the loop.
                    partFile.delete();
                    attemptIndex = nextIndex;
                    lastError = error;
                }
            }
            // Reached only after every attempt in the list has failed; lastError then holds the
            // error from the last source tried.
            throw lastError == null ? new IllegalStateException("update download: all sources failed") : lastError;
        } catch (Throwable thrown) {
            // Every throwable, including the IllegalArgumentException checks above, leaves through
            // sneakyThrow unchanged, so callers see its original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates as is.
        // The RuntimeException return type only lets call sites write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
