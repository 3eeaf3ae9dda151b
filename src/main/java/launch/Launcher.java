/*
 * The project's launcher, built by VpnClientApp with the application context and handed to
 * TunnelManager. No code calls a member of it. It is not the activity-result launcher that
 * MainActivity registers.
 */
package launch;

import android.content.Context;

public final class Launcher {
    public Launcher(Context context) {
    }
}
