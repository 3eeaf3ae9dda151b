/*
 * A lookup from Tunnel.State ordinal to a small index: UP maps to 1, DOWN to 2, and any other
 * state to 0.
 */
package store.vpnvendor.vpnclient.vpn;

import org.amnezia.awg.backend.Tunnel;

/** Maps Tunnel.State ordinals to switch indices. */
public abstract class TunnelStateMap {
    public static final int[] $SwitchMap$org$amnezia$awg$backend$Tunnel$State;

    static {
        int[] indices = new int[Tunnel.State.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of failing class initialisation.
        try {
            indices[Tunnel.State.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Tunnel.State.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$amnezia$awg$backend$Tunnel$State = indices;
    }
}
