/*
 * Callback that calls cancel() on the call it holds, whatever throwable it is given.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

public final class CancelHandler implements Function1 {

    public final Call handle;

    public CancelHandler(Call cancellableContinuation) {
        this.handle = cancellableContinuation;
    }

    @Override
    public final Object invoke(Object cause) {
        Throwable th = (Throwable) cause;
        this.handle.cancel();
        return Unit.INSTANCE;
    }
}
