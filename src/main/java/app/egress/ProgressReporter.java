/*
 * Turns the byte counts of a running download into a progress fraction on the view model's UI
 * state. lastPercent is shared with the caller and remembers the last whole percent published, so
 * a new state is only written when that percent changes.
 */
package app.egress;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProgressReporter implements Function2 {
    public final Ref.IntRef lastPercent;
    public final VpnViewModel viewModel;

    public ProgressReporter(Ref.IntRef lastPercent, VpnViewModel viewModel) {
        this.lastPercent = lastPercent;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object downloadedBytes, Object totalBytes) {
        long downloaded = ((Long) downloadedBytes).longValue();
        long total = ((Long) totalBytes).longValue();
        // With a total of 0 or less nothing is computed or published, which also avoids dividing
        // by zero.
        if (total > 0) {
            // The product is computed as a long before the cast to int, then passed to
            // RangesKt.coerceIn with 0 and 100. Example: 512 of 2048 bytes gives 100*512/2048 = 25.
            int percent = RangesKt.coerceIn((int) ((100 * downloaded) / total), 0, 100);
            Ref.IntRef lastPercent = this.lastPercent;
            if (percent != lastPercent.element) {
                lastPercent.element = percent;
                MutableStateFlow mutableUiState = viewModel.uiState;
                Object o;
                MainUiState copy;
                // Rebuilds a copy of the current state with the fraction percent / 100.0f (25
                // becomes 0.25), repeating until mutableUiState.compareAndSet returns true for the
                // value read and the copy.
                do {
                    o = mutableUiState.getValue();
                    copy = MainUiState.copy(
                            (MainUiState) o, null, null, null, 0L, 0L, false, null, null, null, null,
                            false, null, null, null, false, 0, 0, null, percent / 100.0f, null, 786431);
                } while (!mutableUiState.compareAndSet(o, copy));
            }
        }
        return Unit.INSTANCE;
    }
}
