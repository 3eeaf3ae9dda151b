/*
 * Returns the Android release string, or the numeric SDK level when the release is null.
 */
package store.vpnvendor.vpnclient.panel;

import android.os.Build;

public final class PanelClientHolderKt {
    public static final String osVersionString() {
        String release = Build.VERSION.RELEASE;
        return release != null ? release : String.valueOf(Build.VERSION.SDK_INT);
    }
}
