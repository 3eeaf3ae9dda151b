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

import kotlin.jvm.internal.Intrinsics;

public abstract class ExcludedAppsUtil {
    /**
     * A name must start with a letter and contain at least one dot-separated segment of letters,
     * digits or underscores: "com.example_app" passes, while "example" and "1app.x" do not.
     */
    public static final X2.g_2 PACKAGE_NAME_PATTERN = new X2.g_2("^[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)+$");

    public static ExcludedAppsResult buildExcludedApps(String ini, List packages, l.i packageManagerHolder) {
        Intrinsics.checkNotNullParameter(ini, "ini");
        List trimmedPackages = new ArrayList(D2.o_2.a0(packages));
        Iterator it = packages.iterator();
        while (it.hasNext()) {
            trimmedPackages.add(X2.h_2.J0((String) it.next()).toString());
        }
        ArrayList nonEmptyPackages = new ArrayList();
        for (Object item : trimmedPackages) {
            if (((String) item).length() > 0) {
                nonEmptyPackages.add(item);
            }
        }
        List<String> requestedPackages = D2.n_2.e0(nonEmptyPackages);
        // The result's requested count is taken here, after trimming and dropping blanks, so it
        // can differ from packages.size().
        int size = requestedPackages.size();
        ArrayList<String> lines = D2.n_2.w0(X2.h_2.A0(ini));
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
        ArrayList updatedLines = D2.n_2.w0(keptLines);
        ArrayList applied = new ArrayList();
        ArrayList skipped = new ArrayList();
        for (String pkg : requestedPackages) {
            // Names that fail the pattern are skipped without any PackageManager lookup.
            if (!PACKAGE_NAME_PATTERN.c(pkg)) {
                skipped.add(pkg);
            } else {
                // packageManagerHolder.j is cast to PackageManager, so it must hold one.
                PackageManager packageManager = (PackageManager) packageManagerHolder.j;
                try {
                    // API 33 and later use the A0.b_2 lookup, and older versions call
                    // getPackageInfo with no flags; in both cases a name counts as applied only if
                    // the lookup returns without throwing.
                    if (Build.VERSION.SDK_INT >= 33) {
                        A0.b_2.m(packageManager, pkg, A0.b_2.a());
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
                if (Intrinsics.areEqual(X2.h_2.J0((String) interfaceIterator.next()).toString(), "[Interface]")) {
                    break;
                }
                index++;
            }
            if (index >= 0) {
                // Example: for lines "[Interface]" and "Address = x" with applied [com.a.b,
                // org.c.d], "ExcludedApplications = com.a.b, org.c.d" is inserted as the second
                // line.
                updatedLines.add(index + 1, "ExcludedApplications = " + D2.n_2.m0(applied, ", ", null, null, null, 62));
            } else {
                // Without an [Interface] line there is nowhere to write the entry, so every
                // installed name is reported as skipped.
                skipped.addAll(applied);
                applied.clear();
            }
        }
        String joined = D2.n_2.m0(updatedLines, "\n", null, null, null, 62);
        if (endsWith) {
            joined = A.m_2.g(joined, "\n");
        }
        return new ExcludedAppsResult(joined, size, applied, D2.n_2.e0(skipped));
    }

    // Whether the line assigns the given key: the key, then optional whitespace, then '='.
    public static boolean startsWithKey(String line, String key) {
        String trimmed = X2.h_2.L0(line).toString();
        // Example: "ExcludedApplicationsFoo = a" does not match, because the text left after the
        // key begins with "Foo" and not '='.
        return X2.o_2.n0(true, trimmed, key) && X2.o_2.n0(false, X2.h_2.L0(X2.h_2.r0(key.length(), trimmed)).toString(), "=");
    }

    /**
     * Removes every ExcludedApplications line and keeps all other lines in order.
     */
    public static String stripExcludedApplications(String ini) {
        Intrinsics.checkNotNullParameter(ini, "ini");
        boolean endsWith = ini.endsWith("\n");
        Iterable<String> lines = X2.h_2.A0(ini);
        ArrayList keptLines = new ArrayList();
        for (String line : lines) {
            if (!startsWithKey(line, "ExcludedApplications")) {
                keptLines.add(line);
            }
        }
        String joined = D2.n_2.m0(keptLines, "\n", null, null, null, 62);
        return endsWith ? A.m_2.g(joined, "\n") : joined;
    }
}
