/*
 * Handles PackageInstaller status broadcasts. Every status is logged, and only a
 * pending-user-action status launches the confirmation activity carried in the intent.
 */
package store.vpnvendor.vpnclient.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

/** Receives package installer status broadcasts and, when user confirmation is required, starts the system installer UI. */
public final class UpdateInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is returned when the broadcast has no status extra, and that value matches no branch
        // below.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1);
        Log.d("UpdateInstall", "install status=" + status
            + " message=" + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // The receiver's context is not an activity, so NEW_TASK is required to start one
                // from here.
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Throwable failed = null;
                try {
                    context.startActivity(confirm);
                } catch (Throwable t) {
                    failed = t;
                }
                // A launch failure is only logged, and the broadcast finishes normally either way.
                if (failed != null) {
                    Log.w("UpdateInstall", "start installer UI FAILED: " + failed);
                }
            }
        }
    }
}
