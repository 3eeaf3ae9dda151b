/*
 * Watches a download and stops it when no progress has been recorded for too long. It reads the
 * byte count and the last-progress time from AtomicLongs that the download side updates, and wakes
 * every 500 ms. It exits when the task's z flag is set, after calling d() on a stall, or when
 * interrupted.
 */
package store.vpnvendor.vpnclient.vpn;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public final class DownloadStallWatchdog implements Runnable {
    /**
     * Declared as i3.d_2 but always cast to n3.o_2 in run; the constructor accepts only an n3.o_2.
     */
    public final i3.d_2 download;
    public final AtomicLong bytesReceived;
    /**
     * Wall-clock milliseconds, since the idle time is measured against System.currentTimeMillis.
     */
    public final AtomicLong lastProgressTime;
    public final UpdateAttempt downloadItem;

    public DownloadStallWatchdog(n3.o_2 download, AtomicLong bytesReceived, AtomicLong lastProgressTime, UpdateAttempt downloadItem) {
        this.download = download;
        this.bytesReceived = bytesReceived;
        this.lastProgressTime = lastProgressTime;
        this.downloadItem = downloadItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        while (true) {
            try {
                i3.d_2 task = this.download;
                AtomicLong received = this.bytesReceived;
                AtomicLong lastProgress = this.lastProgressTime;
                UpdateAttempt downloadItem = this.downloadItem;
                if (((n3.o_2) task).z) {
                    return;
                }
                Thread.sleep(500L);
                long receivedBytes = received.get();
                long idleMs = System.currentTimeMillis() - lastProgress.get();
                // Once some data has arrived, a shorter stall is tolerated.
                long timeoutMs = receivedBytes >= 12000 ? 3500L : 10000L;
                if (idleMs > timeoutMs) {
                    Log.w("UpdateDownloader", "download " + downloadItem.name + ": stalled " + idleMs + "ms after " + receivedBytes + "B (timeout=" + timeoutMs + "ms) — cancel");
                    ((n3.o_2) task).d();
                    return;
                }
            } catch (InterruptedException interrupted) {
                return;
            }
        }
    }
}
