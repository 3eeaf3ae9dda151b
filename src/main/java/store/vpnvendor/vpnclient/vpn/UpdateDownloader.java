/*
 * Fetches update packages over HTTP and works out which SHA-256 they should have. Two shared
 * OkHttpClients are built once with identical timeouts, HTTP/1.1 only and CachingDns; only
 * downloadClient also gets a ProtectingSocketFactory. resolveFileName returns an explicit hash if
 * one is given, otherwise looks up the download's file name in a checksum file, and otherwise
 * returns "". downloadUpdate streams a response into a file while hashing it, publishes progress
 * to the reporter and to a watchdog thread through two AtomicLong counters, and throws
 * ShaMismatchException when a non-empty expected hash differs from the result.
 */
package store.vpnvendor.vpnclient.vpn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import store.vpnvendor.vpnclient.panel.CachingDns;
import app.egress.ProgressReporter;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class UpdateDownloader {
    public static final OkHttpClient downloadClient;
    public static final OkHttpClient resolveClient;

    static {
        List protocols = CollectionsKt.listOf(Protocol.HTTP_1_1);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        // readTimeout bounds each gap between reads, while callTimeout caps the whole call, body
        // included, at 10 minutes.
        builder.callTimeout(10L, TimeUnit.MINUTES);
        builder.protocols(protocols);
        builder.dns(CachingDns.INSTANCE);
        builder.socketFactory(new ProtectingSocketFactory());
        downloadClient = builder.build();
        OkHttpClient.Builder plainBuilder = new OkHttpClient.Builder();
        plainBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        plainBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        plainBuilder.readTimeout(30L, TimeUnit.SECONDS);
        plainBuilder.callTimeout(10L, TimeUnit.MINUTES);
        plainBuilder.protocols(protocols);
        plainBuilder.dns(CachingDns.INSTANCE);
        resolveClient = plainBuilder.build();
    }

    /**
     * Returns the given sha256 in lower case, or otherwise looks it up for the download's file name
     * in the checksum file; "" when nothing is found.
     */
    public static String resolveFileName(String explicitSha256, String checksumUrl, String downloadUrl) {
        String trimmed;
        String normalized;
        // Trimmed and lowered with Locale.US, so "  AB12 " becomes "ab12" whatever the device
        // locale.
        if (explicitSha256 != null && (trimmed = StringsKt.trim(explicitSha256).toString()) != null) {
            normalized = trimmed.toLowerCase(Locale.US);
        } else {
            normalized = null;
        }
        // A null, empty or whitespace-only explicit hash ends up as "" and falls through to the
        // checksum lookup.
        if (normalized == null) {
            normalized = "";
        }
        if (normalized.length() > 0) {
            return normalized;
        }
        String result = "";
        // The lookup needs a non-blank checksum URL and a non-blank download URL; without them the
        // result is "".
        if (checksumUrl != null && !StringsKt.isBlank(checksumUrl) && !StringsKt.isBlank(downloadUrl)) {
            Regex pattern = ChecksumParser.CHECKSUM_LINE_PATTERN;
            Object fileName;
            try {
                // The name is the last segment of the URI path, so a path /files/app.apk gives
                // app.apk; a null path, a path ending in '/' or an unparsable URI yields no name
                // and returns "".
                String path = new URI(downloadUrl).getPath();
                if (path != null) {
                    String lastSegment = StringsKt.substringAfterLast(path, '/', path);
                    fileName = lastSegment;
                    if (StringsKt.isBlank(lastSegment)) {
                        fileName = null;
                    }
                } else {
                    fileName = null;
                }
            } catch (Throwable th) {
                fileName = ResultKt.createFailure(th);
            }
            String fileNameOrNull = (String) (fileName instanceof Result.Failure ? null : fileName);
            if (fileNameOrNull == null) {
                return "";
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(checksumUrl);
            requestBuilder.header("User-Agent", "ExampleApp-Client/0.6.1");
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            Object fetched;
            try {
                // The checksum file is fetched synchronously with downloadClient, blocking this
                // thread until a response arrives or a timeout fires.
                Response response = downloadClient.newCall(request).execute();
                try {
                    // A non-2xx status, a missing body or no matching entry each leave "" as the
                    // answer.
                    fetched = "";
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String text = body.string();
                            if (text != null) {
                                fetched = ChecksumParser.findHashForFile(text, fileNameOrNull);
                                if (fetched == null) {
                                    fetched = "";
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // The response is closed on both the failing and the normal path.
                    CloseableKt.closeFinally(response, th);
                    throw th;
                }
                CloseableKt.closeFinally(response, null);
            } catch (Throwable th2) {
                fetched = ResultKt.createFailure(th2);
            }
            // Any error while fetching or reading also becomes "", the same value returned when no
            // hash is listed.
            result = (String) (fetched instanceof Result.Failure ? "" : fetched);
        }
        return result;
    }

    /** Downloads the update into the file, reporting progress and checking sha256 when one is expected. */
    public static void downloadUpdate(UpdateAttempt updateAttempt, File file, ProgressReporter progressReporter) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            String expectedSha256 = updateAttempt.expectedSha256;
            requestBuilder.url(updateAttempt.url);
            requestBuilder.header("Accept", "application/vnd.android.package-archive");
            requestBuilder.header("User-Agent", "ExampleApp-Client/0.6.1");
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            // The call is created first so it can be handed to the watchdog along with both
            // counters and the attempt.
            Call call = updateAttempt.client.newCall(request);
            long currentTimeMillis = System.currentTimeMillis();
            // Seeded with the start time rather than 0, so before the first byte arrives it holds
            // the moment the request began.
            AtomicLong lastProgressAt = new AtomicLong(currentTimeMillis);
            AtomicLong bytesRead = new AtomicLong(0L);
            Thread thread = new Thread(new DownloadStallWatchdog(call, bytesRead, lastProgressAt, updateAttempt));
            // As a daemon it does not keep the JVM alive.
            thread.setDaemon(true);
            thread.setName("update-download-watchdog");
            thread.start();
            try {
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        // A 404 reply, for example, throws "update download HTTP 404" before
                        // anything is written.
                        throw new IllegalArgumentException(("update download HTTP " + response.code()).toString());
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IllegalStateException("update download: empty body".toString());
                    }
                    // OkHttp reports -1 when the length is unknown, and that -1 reaches the
                    // reporter unchanged.
                    long contentLength = body.contentLength();
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    try (InputStream inputStream = body.source().inputStream()) {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            byte[] buffer = new byte[65536];
                            long total = 0L;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                // Each chunk is written, hashed and counted in that order, so the
                                // digest covers exactly the bytes in the file and the counters
                                // move only after the write.
                                fileOutputStream.write(buffer, 0, read);
                                messageDigest.update(buffer, 0, read);
                                total += (long) read;
                                bytesRead.set(total);
                                lastProgressAt.set(System.currentTimeMillis());
                                progressReporter.invoke(total, contentLength);
                            }
                        }
                    }
                    byte[] digest = messageDigest.digest();
                    // Each byte becomes two lower-case hex digits, so -1 gives "ff" and 10 gives
                    // "0a", for 64 characters in all.
                    String hex = ArraysKt.joinToString(digest, "", "", "", -1, "...", b -> String.format("%02x", b));
                    // An empty expected hash skips the check; on a mismatch the file still holds
                    // the downloaded bytes when the exception is thrown.
                    if (expectedSha256.length() > 0 && !expectedSha256.equals(hex)) {
                        throw new ShaMismatchException("update download: sha256 mismatch (expected=" + expectedSha256 + " actual=" + hex + ")");
                    }
                }
            } finally {
                // Interrupts the watchdog on success and on every failure, the checks above
                // included.
                thread.interrupt();
            }
        } catch (Throwable th) {
            // Rethrows the original throwable without wrapping it, checked exceptions included.
            throw sneakyThrow(th);
        }
    }

    /** Rethrows any throwable without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so checked exceptions pass through; the return type only lets
        // callers put throw in front.
        throw (T) thrown;
    }
}
