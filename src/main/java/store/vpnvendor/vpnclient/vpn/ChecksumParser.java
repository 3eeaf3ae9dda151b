/*
 * Looks up a file's hash in checksum-list text where each line holds 64 hex digits, whitespace, an
 * optional '*' and the file name. Lines are scanned in order and the first matching name wins.
 */
package store.vpnvendor.vpnclient.vpn;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChecksumParser {
    public static final X2.g_2 CHECKSUM_LINE_PATTERN = new X2.g_2("^([0-9A-Fa-f]{64})\\s+\\*?(.+?)\\s*$");

    public static String findHashForFile(String checksums, String fileName) {
        String target = X2.h_2.J0(fileName).toString();
        // A name that is empty after J0 returns null at once.
        if (target.length() == 0) {
            return null;
        }
        X2.d_2 lines = new X2.d_2(checksums);
        while (lines.hasNext()) {
            String line = X2.h_2.J0((String) lines.next()).toString();
            if (line.length() != 0 && !X2.o_2.n0(false, line, "#")) {
                A0.q_2 match = CHECKSUM_LINE_PATTERN.b(line);
                if (match != null) {
                    String name = X2.h_2.J0((String) ((X2.f_2) match.z()).get(2)).toString();
                    // A name matches as written or after G0. For example, a line of 64 hex digits
                    // in upper case followed by " *app.apk", looked up with fileName "app.apk",
                    // matches and returns the hash in lower case.
                    if (Intrinsics.areEqual(name, target) || X2.h_2.G0(name).equals(target)) {
                        String hash = (String) ((X2.f_2) match.z()).get(1);
                        Locale locale = Locale.US;
                        Intrinsics.checkNotNullExpressionValue(locale, "US");
                        String lowerCase = hash.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                        return lowerCase;
                    }
                } else {
                    continue;
                }
            }
        }
        // null when no line matches.
        return null;
    }
}
