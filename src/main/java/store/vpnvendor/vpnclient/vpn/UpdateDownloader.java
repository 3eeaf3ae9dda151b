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

public abstract class UpdateDownloader {
    public static final i3.t_2 downloadClient;
    public static final i3.t_2 resolveClient;

    static {
        List protocols = f0.c_2.O(i3.j_2.e);
        i3.s_2 builder = new i3.s_2();
        builder.b(15L, TimeUnit.SECONDS);
        builder.e(60L, TimeUnit.SECONDS);
        builder.A = k3.f_2.b(30L, TimeUnit.SECONDS);
        builder.a(10L, TimeUnit.MINUTES);
        builder.c(protocols);
        builder.d(CachingDns.INSTANCE);
        builder.f(new ProtectingSocketFactory());
        downloadClient = new i3.t_2(builder);
        i3.s_2 plainBuilder = new i3.s_2();
        plainBuilder.b(15L, TimeUnit.SECONDS);
        plainBuilder.e(60L, TimeUnit.SECONDS);
        plainBuilder.A = k3.f_2.b(30L, TimeUnit.SECONDS);
        plainBuilder.a(10L, TimeUnit.MINUTES);
        plainBuilder.c(protocols);
        plainBuilder.d(CachingDns.INSTANCE);
        resolveClient = new i3.t_2(plainBuilder);
    }

    /**
     * Returns the given sha256 in lower case, or otherwise looks it up for the download's file name
     * in the checksum file; "" when nothing is found.
     */
    public static String resolveFileName(String explicitSha256, String checksumUrl, String downloadUrl) {
        String trimmed;
        String normalized;
        if (explicitSha256 != null && (trimmed = X2.h_2.J0(explicitSha256).toString()) != null) {
            normalized = trimmed.toLowerCase(Locale.US);
        } else {
            normalized = null;
        }
        if (normalized == null) {
            normalized = "";
        }
        if (normalized.length() > 0) {
            return normalized;
        }
        String result = "";
        if (checksumUrl != null && !X2.h_2.y0(checksumUrl) && !X2.h_2.y0(downloadUrl)) {
            X2.g_2 pattern = ChecksumParser.CHECKSUM_LINE_PATTERN;
            Object fileName;
            try {
                String path = new URI(downloadUrl).getPath();
                if (path != null) {
                    String lastSegment = X2.h_2.G0(path);
                    fileName = lastSegment;
                    if (X2.h_2.y0(lastSegment)) {
                        fileName = null;
                    }
                } else {
                    fileName = null;
                }
            } catch (Throwable th) {
                fileName = u3.g_2.v(th);
            }
            String fileNameOrNull = (String) (fileName instanceof C2.f_2 ? null : fileName);
            if (fileNameOrNull == null) {
                return "";
            }
            i3.v_2 requestBuilder = new i3.v_2(0);
            requestBuilder.n(checksumUrl);
            requestBuilder.g("User-Agent", "ExampleApp-Client/0.6.1");
            requestBuilder.i("GET", null);
            i3.w_2 request = new i3.w_2(requestBuilder);
            Object fetched;
            try {
                i3.z_2 response = new n3.o_2(downloadClient, request).f();
                try {
                    fetched = "";
                    if (response.x) {
                        i3.B body = response.o;
                        if (body != null) {
                            String text = body.g();
                            if (text != null) {
                                fetched = ChecksumParser.findFileNameForHash(text, fileNameOrNull);
                                if (fetched == null) {
                                    fetched = "";
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    R2.a_2.s(response, th);
                    throw th;
                }
                R2.a_2.s(response, null);
            } catch (Throwable th2) {
                fetched = u3.g_2.v(th2);
            }
            result = (String) (fetched instanceof C2.f_2 ? "" : fetched);
        }
        return result;
    }

    /** Downloads the update into the file, reporting progress and checking sha256 when one is expected. */
    public static void downloadUpdate(UpdateAttempt updateAttempt, File file, ProgressReporter progressReporter) {
        try {
            i3.v_2 requestBuilder = new i3.v_2(0);
            String expectedSha256 = updateAttempt.expectedSha256;
            requestBuilder.n(updateAttempt.url);
            requestBuilder.g("Accept", "application/vnd.android.package-archive");
            requestBuilder.g("User-Agent", "ExampleApp-Client/0.6.1");
            requestBuilder.i("GET", null);
            i3.w_2 request = new i3.w_2(requestBuilder);
            n3.o_2 call = new n3.o_2(updateAttempt.client, request);
            long currentTimeMillis = System.currentTimeMillis();
            AtomicLong lastProgressAt = new AtomicLong(currentTimeMillis);
            AtomicLong bytesRead = new AtomicLong(0L);
            Thread thread = new Thread(new DownloadStallWatchdog(call, bytesRead, lastProgressAt, updateAttempt));
            thread.setDaemon(true);
            thread.setName("update-download-watchdog");
            thread.start();
            try {
                try (i3.z_2 response = call.f()) {
                    if (!response.x) {
                        throw new IllegalArgumentException(("update download HTTP " + response.l).toString());
                    }
                    i3.B body = response.o;
                    if (body == null) {
                        throw new IllegalStateException("update download: empty body".toString());
                    }
                    long contentLength = body.a();
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    try (InputStream inputStream = body.f().E()) {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            byte[] buffer = new byte[65536];
                            long total = 0L;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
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
                    String hex = D2.m_2.y0(digest, new W2.j_2(7));
                    if (expectedSha256.length() > 0 && !expectedSha256.equals(hex)) {
                        throw new ShaMismatchException("update download: sha256 mismatch (expected=" + expectedSha256 + " actual=" + hex + ")");
                    }
                }
            } finally {
                thread.interrupt();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows any throwable without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
