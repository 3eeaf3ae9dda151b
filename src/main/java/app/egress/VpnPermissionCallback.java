/*
 * Result callback of the VPN permission dialog: it starts the VPN on the MainActivity held in
 * target after the dialog returns.
 */
package app.egress;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import store.vpnvendor.vpnclient.MainActivity;

public final class VpnPermissionCallback implements ActivityResultCallback {
    public final Object target;

    public VpnPermissionCallback(Object target) {
        this.target = target;
    }

    // Starts the VPN once the permission dialog returned RESULT_OK.
    @Override
    public void onActivityResult(Object output) {
        ActivityResult result = (ActivityResult) output;
        if (result.getResultCode() == Activity.RESULT_OK) {
            ((MainActivity) this.target).getViewModel().startVpn();
        }
    }
}
