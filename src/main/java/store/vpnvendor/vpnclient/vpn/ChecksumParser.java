/*
 * Looks up a file's hash in checksum-list text where each line holds 64 hex digits, whitespace, an
 * optional '*' and the file name. Lines are scanned in order and the first matching name wins.
 */
package store.vpnvendor.vpnclient.vpn;

import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class ChecksumParser {
    public static final Regex CHECKSUM_LINE_PATTERN = new Regex("^([0-9A-Fa-f]{64})\\s+\\*?(.+?)\\s*$");

    public static String findHashForFile(String checksums, String fileName) {
        String target = StringsKt.trim(fileName).toString();
        // A name that is empty after trim returns null at once.
        if (target.length() == 0) {
            return null;
        }
        Iterator<String> lines = StringsKt.lineSequence(checksums).iterator();
        while (lines.hasNext()) {
            String line = StringsKt.trim((String) lines.next()).toString();
            if (line.length() != 0 && !StringsKt.startsWith(line, "#", false)) {
                MatchResult match = CHECKSUM_LINE_PATTERN.matchEntire(line);
                if (match != null) {
                    String name = StringsKt.trim((String) match.getGroupValues().get(2)).toString();
                    // A name matches as written or after its last '/'. For example, a line of 64
                    // hex digits in upper case followed by " *app.apk", looked up with fileName
                    // "app.apk", matches and returns the hash in lower case.
                    if (Intrinsics.areEqual(name, target) || StringsKt.substringAfterLast(name, '/', name).equals(target)) {
                        String hash = (String) match.getGroupValues().get(1);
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
