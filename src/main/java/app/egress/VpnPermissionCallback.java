/*
 * Result callback of the VPN permission dialog: it starts the VPN on the MainActivity held in
 * target after the dialog returns.
 */
package app.egress;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import store.vpnvendor.vpnclient.MainActivity;

public final class VpnPermissionCallback implements ActivityResultCallback {
    public final Object target;

    public VpnPermissionCallback(Object obj) {
        this.target = obj;
    }

    // Starts the VPN once the permission dialog returned RESULT_OK (-1).
    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        if (result.getResultCode() == -1) {
            ((MainActivity) this.target).getViewModel().startVpn();
        }
    }
}
