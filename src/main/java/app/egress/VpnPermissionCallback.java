/*
 * Plays two roles depending on what target holds. As a result callback, it starts the VPN on a
 * MainActivity after the permission dialog. As a registration handle, unregister removes the
 * target from the shared list P.m_2.g.
 */
package app.egress;

import java.util.ArrayList;

import store.vpnvendor.vpnclient.MainActivity;

public final class VpnPermissionCallback implements e.b_2 {
    public final Object target;

    public VpnPermissionCallback() {
        // The default target is i3.b_2.e. a works only when target is a MainActivity, and
        // unregister works only when target is an O2.e_2.
        this.target = i3.b_2.e;
    }

    public VpnPermissionCallback(Object obj) {
        this.target = obj;
    }

    // Starts the VPN once the permission dialog returned RESULT_OK (-1).
    @Override
    public void a(Object obj) {
        e.a_2 result = (e.a_2) obj;
        if (result.i_2 == -1) {
            ((MainActivity) this.target).getViewModel().startVpn();
        }
    }

    // Removes the first occurrence of the target from the shared observer list.
    public void unregister() {
        O2.e_2 observer = (O2.e_2) this.target;
        synchronized (P.m_2.b) {
            Iterable list = P.m_2.g;
            // Builds a new list instead of editing the old one, then swaps it in under the P.m_2.b
            // lock; holders of the old list still see its old contents.
            ArrayList arrayList = new ArrayList(D2.o_2.a0(list));
            boolean removed = false;
            for (Object obj : list) {
                // Once removed is true, every later element is kept, so copies of the observer
                // after the first match stay in the list.
                if (removed || !P2.i.a(obj, observer)) {
                    arrayList.add(obj);
                } else {
                    removed = true;
                }
            }
            P.m_2.g = arrayList;
        }
    }
}
