/*
 * Watches a download and stops it when no progress has been recorded for too long. It reads the
 * byte count and the last-progress time from AtomicLongs that the download side updates, and wakes
 * every 500 ms. It exits when the call is canceled, after calling cancel() on a stall, or when
 * interrupted.
 */
package store.vpnvendor.vpnclient.vpn;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;

public final class DownloadStallWatchdog implements Runnable {
    /**
     * The download's call; run polls isCanceled() and calls cancel() on a stall.
     */
    public final Call download;
    public final AtomicLong bytesReceived;
    /**
     * Wall-clock milliseconds, since the idle time is measured against System.currentTimeMillis.
     */
    public final AtomicLong lastProgressTime;
    public final UpdateAttempt downloadItem;

    public DownloadStallWatchdog(Call download, AtomicLong bytesReceived, AtomicLong lastProgressTime, UpdateAttempt downloadItem) {
        this.download = download;
        this.bytesReceived = bytesReceived;
        this.lastProgressTime = lastProgressTime;
        this.downloadItem = downloadItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        while (true) {
            try {
                Call task = this.download;
                AtomicLong received = this.bytesReceived;
                AtomicLong lastProgress = this.lastProgressTime;
                UpdateAttempt downloadItem = this.downloadItem;
                if (task.isCanceled()) {
                    return;
                }
                Thread.sleep(500L);
                long receivedBytes = received.get();
                long idleMs = System.currentTimeMillis() - lastProgress.get();
                // Once some data has arrived, a shorter stall is tolerated.
                long timeoutMs = receivedBytes >= 12000 ? 3500L : 10000L;
                if (idleMs > timeoutMs) {
                    Log.w("UpdateDownloader", "download " + downloadItem.name + ": stalled " + idleMs + "ms after " + receivedBytes + "B (timeout=" + timeoutMs + "ms) — cancel");
                    task.cancel();
                    return;
                }
            } catch (InterruptedException interrupted) {
                return;
            }
        }
    }
}
