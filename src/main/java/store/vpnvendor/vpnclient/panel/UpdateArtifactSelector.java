/*
 * Picks the update APK that matches the device's ABIs from a VersionResponse and derives
 * checksum-list URLs beside it. select cleans every URL and hash, then tries arm64-v8a, then
 * armeabi-v7a, then the universal build. It applies sumsUrlFor to both the chosen direct URL and
 * its mirror.
 */
package store.vpnvendor.vpnclient.panel;

import kotlin.text.StringsKt;

import java.net.URI;
import java.util.List;

/**
 * Выбор артефакта обновления из [VersionResponse] под локальные ABI устройства.
 */
public final class UpdateArtifactSelector {
    public static final int $stable = 0;
    private static final String ARM64 = "arm64-v8a";
    private static final String ARMEABI_V7A = "armeabi-v7a";
    private static final String SUMS_FILE = "SHA256SUMS.txt";

    public static final UpdateArtifactSelector INSTANCE = new UpdateArtifactSelector();

    private UpdateArtifactSelector() {
    }

    /** Обрезает пробелы; пустую строку превращает в null. */
    private String clean(String s) {
        if (s == null) {
            return null;
        }
        String trimmed = StringsKt.trim(s).toString();
        return trimmed.length() > 0 ? trimmed : null;
    }

    public final UpdateArtifact select(VersionResponse v, List<String> supportedAbis) {
        String directArm64 = clean(v.getDownloadUrlArm64());
        String directV7a = clean(v.getDownloadUrlArmeabiV7a());
        String directUniversal = clean(v.getDownloadUrl());
        String commonSha = clean(v.getSha256());
        String mirrorArm64 = clean(v.getDownloadUrlMirrorArm64());
        // The arm64 mirror falls back to the universal mirror, while the armeabi-v7a mirror has no
        // fallback and may stay null.
        if (mirrorArm64 == null) {
            mirrorArm64 = clean(v.getDownloadUrlMirror());
        }
        String mirrorV7a = clean(v.getDownloadUrlMirrorArmeabiV7a());
        String mirrorUniversal = clean(v.getDownloadUrlMirror());

        boolean hasArm64 = supportedAbis.contains(ARM64);
        boolean hasV7a = supportedAbis.contains(ARMEABI_V7A);

        String abi;
        String url;
        String mirror;
        String sha;
        // An ABI is chosen only when the device lists it and the response has a direct URL for it.
        // For example, a device listing both ABIs but offered only a v7a URL gets the v7a
        // artifact. The arm64 hash falls back to the common sha256; the v7a hash does not.
        if (hasArm64 && directArm64 != null) {
            String arm64Sha = clean(v.getSha256Arm64());
            abi = ARM64;
            url = directArm64;
            mirror = mirrorArm64;
            sha = arm64Sha != null ? arm64Sha : commonSha;
        } else if (hasV7a && directV7a != null) {
            abi = ARMEABI_V7A;
            url = directV7a;
            mirror = mirrorV7a;
            sha = clean(v.getSha256ArmeabiV7a());
        } else if (directUniversal != null) {
            abi = null;
            url = directUniversal;
            mirror = mirrorUniversal;
            sha = commonSha;
        } else {
            // Returns null when no direct URL fits, even if mirror URLs are present.
            return null;
        }

        String sumsUrl = sumsUrlFor(url);
        // A null mirror gives a null checksum mirror, and sumsUrlFor can also return null for
        // either URL.
        String sumsMirrorUrl = mirror != null ? sumsUrlFor(mirror) : null;
        return new UpdateArtifact(abi, url, mirror, sha, sumsUrl, sumsMirrorUrl);
    }

    /**
     * Обрезает путь URL'а APK по последнему '/' (включительно) и дописывает `SHA256SUMS.txt`.
     * Возвращает null, если в пути нет '/' или URL не разбирается.
     */
    public final String sumsUrlFor(String apkUrl) {
        try {
            URI uri = new URI(apkUrl);
            String path = uri.getPath();
            if (path == null) {
                return null;
            }
            // The path is cut just after its last slash, so the sums file sits beside the APK: for
            // example, "/files/app.apk" becomes "/files/SHA256SUMS.txt". The query and fragment are
            // dropped.
            int idx = path.lastIndexOf('/');
            if (idx < 0) {
                return null;
            }
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            String substring = path.substring(0, idx + 1);
            String newPath = substring.concat(SUMS_FILE);
            return new URI(scheme, authority, newPath, null, null).toString();
        } catch (Throwable th) {
            return null;
        }
    }
}
