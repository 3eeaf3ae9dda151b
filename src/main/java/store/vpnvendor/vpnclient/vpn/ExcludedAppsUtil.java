/*
 * Rewrites an INI-style tunnel config so that it excludes the requested Android packages.
 * buildExcludedApps trims the names and drops blank ones, removes every existing
 * ExcludedApplications line, checks each name against the pattern and the PackageManager, and
 * writes one new ExcludedApplications line under [Interface]. stripExcludedApplications does only
 * the removal step. Both methods use startsWithKey to find key lines and add back a trailing
 * newline when the input had one.
 */
package store.vpnvendor.vpnclient.vpn;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class ExcludedAppsUtil {
    /**
     * A name must start with a letter and contain at least one dot-separated segment of letters,
     * digits or underscores: "com.example_app" passes, while "example" and "1app.x" do not.
     */
    public static final Regex PACKAGE_NAME_PATTERN = new Regex("^[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)+$");

    public static ExcludedAppsResult buildExcludedApps(String ini, List packages, PackageManager packageManager) {
        Intrinsics.checkNotNullParameter(ini, "ini");
        List trimmedPackages = new ArrayList(CollectionsKt.collectionSizeOrDefault(packages, 10));
        Iterator it = packages.iterator();
        while (it.hasNext()) {
            trimmedPackages.add(StringsKt.trim((String) it.next()).toString());
        }
        ArrayList nonEmptyPackages = new ArrayList();
        for (Object item : trimmedPackages) {
            if (((String) item).length() > 0) {
                nonEmptyPackages.add(item);
            }
        }
        List<String> requestedPackages = CollectionsKt.distinct(nonEmptyPackages);
        // The result's requested count is taken here, after trimming and dropping blanks, so it
        // can differ from packages.size().
        int size = requestedPackages.size();
        List<String> lines = CollectionsKt.toMutableList(StringsKt.lines(ini));
        // Remembered so that the rejoined text ends with a newline only when the input did.
        boolean endsWith = ini.endsWith("\n");
        List allLines = lines;
        boolean foundIncluded = false;
        if (!allLines.isEmpty()) {
            Iterator lineIterator = allLines.iterator();
            while (true) {
                if (!lineIterator.hasNext()) {
                    break;
                } else if (startsWithKey((String) lineIterator.next(), "IncludedApplications")) {
                    foundIncluded = true;
                    break;
                }
            }
        }
        boolean hasIncluded = foundIncluded;
        ArrayList keptLines = new ArrayList();
        // Old ExcludedApplications lines are removed in every case, even when nothing new is
        // written.
        Iterator keptIterator = allLines.iterator();
        while (keptIterator.hasNext()) {
            String line = (String) keptIterator.next();
            if (!startsWithKey(line, "ExcludedApplications")) {
                keptLines.add(line);
            }
        }
        List updatedLines = CollectionsKt.toMutableList(keptLines);
        ArrayList applied = new ArrayList();
        ArrayList skipped = new ArrayList();
        for (String pkg : requestedPackages) {
            // Names that fail the pattern are skipped without any PackageManager lookup.
            if (!PACKAGE_NAME_PATTERN.matches(pkg)) {
                skipped.add(pkg);
            } else {
                try {
                    // API 33 and later pass PackageInfoFlags, and older versions call
                    // getPackageInfo with no flags; in both cases a name counts as applied only if
                    // the lookup returns without throwing.
                    if (Build.VERSION.SDK_INT >= 33) {
                        packageManager.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0L));
                    } else {
                        packageManager.getPackageInfo(pkg, 0);
                    }
                    applied.add(pkg);
                } catch (PackageManager.NameNotFoundException notFound) {
                    skipped.add(pkg);
                } catch (Throwable th) {
                    Log.w("SplitTunneling", "getPackageInfo(" + pkg + ") failed: " + th);
                    skipped.add(pkg);
                }
            }
        }
        // With IncludedApplications present no exclusions are written; every app counts as skipped.
        if (hasIncluded) {
            if (!applied.isEmpty()) {
                skipped.addAll(applied);
                applied.clear();
            }
        } else if (!applied.isEmpty()) {
            // Finds the first line whose trimmed text is exactly [Interface]; index becomes -1
            // when there is none.
            Iterator interfaceIterator = updatedLines.iterator();
            int index = 0;
            while (true) {
                if (!interfaceIterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(StringsKt.trim((String) interfaceIterator.next()).toString(), "[Interface]")) {
                    break;
                }
                index++;
            }
            if (index >= 0) {
                // Example: for lines "[Interface]" and "Address = x" with applied [com.a.b,
                // org.c.d], "ExcludedApplications = com.a.b, org.c.d" is inserted as the second
                // line.
                updatedLines.add(index + 1, "ExcludedApplications = " + CollectionsKt.joinToString(applied, ", ", "", "", -1, "...", null));
            } else {
                // Without an [Interface] line there is nowhere to write the entry, so every
                // installed name is reported as skipped.
                skipped.addAll(applied);
                applied.clear();
            }
        }
        String joined = CollectionsKt.joinToString(updatedLines, "\n", "", "", -1, "...", null);
        if (endsWith) {
            joined = joined + "\n";
        }
        return new ExcludedAppsResult(joined, size, applied, CollectionsKt.distinct(skipped));
    }

    // Whether the line assigns the given key: the key, then optional whitespace, then '='.
    public static boolean startsWithKey(String line, String key) {
        String trimmed = StringsKt.trimStart(line).toString();
        // Example: "ExcludedApplicationsFoo = a" does not match, because the text left after the
        // key begins with "Foo" and not '='.
        return StringsKt.startsWith(trimmed, key, true) && StringsKt.startsWith(StringsKt.trimStart(StringsKt.drop(trimmed, key.length())).toString(), "=", false);
    }

    /**
     * Removes every ExcludedApplications line and keeps all other lines in order.
     */
    public static String stripExcludedApplications(String ini) {
        Intrinsics.checkNotNullParameter(ini, "ini");
        boolean endsWith = ini.endsWith("\n");
        Iterable<String> lines = StringsKt.lines(ini);
        ArrayList keptLines = new ArrayList();
        for (String line : lines) {
            if (!startsWithKey(line, "ExcludedApplications")) {
                keptLines.add(line);
            }
        }
        String joined = CollectionsKt.joinToString(keptLines, "\n", "", "", -1, "...", null);
        return endsWith ? joined + "\n" : joined;
    }
}
