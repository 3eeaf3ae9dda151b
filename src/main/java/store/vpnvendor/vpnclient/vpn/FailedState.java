/*
 * Terminal failure state that wraps the Throwable which ended the tunnel.
 */
package store.vpnvendor.vpnclient.vpn;

/** The tunnel failed; [cause] is the error that ended it. */
public final class FailedState extends TunnelLifecycleState {

    public final Throwable cause;

    public FailedState(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FailedState)) return false;
        FailedState that = (FailedState) o;
        // Throwable does not override equals. Unless the cause's own type does, two states are
        // equal only when they hold the same exception instance.
        if (!this.cause.equals(that.cause)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return cause.hashCode();
    }

    @Override
    public String toString() {
        return "Failed(cause=" + cause + ")";
    }
}
