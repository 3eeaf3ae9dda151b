/*
 * Turns the byte counts of a running download into a progress fraction on the view model's UI
 * state. lastPercent is shared with the caller and remembers the last whole percent published, so
 * a new state is only written when that percent changes.
 */
package app.egress;

public final class ProgressReporter implements O2.e_2 {
    public final P2.q_2 lastPercent;
    public final VpnViewModel viewModel;

    public ProgressReporter(P2.q_2 lastPercent, VpnViewModel viewModel) {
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
            // The product is computed as a long before the cast to int, then passed to R2.a_2.y
            // with 0 and 100. Example: 512 of 2048 bytes gives 100*512/2048 = 25.
            int percent = R2.a_2.y((int) ((100 * downloaded) / total), 0, 100);
            P2.q_2 lastPercent = this.lastPercent;
            if (percent != lastPercent.i) {
                lastPercent.i = percent;
                c3.K_2 mutableUiState = viewModel.mutableUiState;
                Object o;
                MainUiState copy;
                // Rebuilds a copy of the current state with the fraction percent / 100.0f (25
                // becomes 0.25), repeating until mutableUiState.i returns true for the value read
                // and the copy.
                do {
                    o = mutableUiState.getValue();
                    copy = MainUiState.copy(
                            (MainUiState) o, null, null, null, 0L, 0L, false, null, null, null, null,
                            false, null, null, null, false, 0, 0, null, percent / 100.0f, null, 786431);
                    e3.u_2 nullSymbol = d3.c_2.b;
                    if (o == null) {
                        o = nullSymbol;
                    }
                } while (!mutableUiState.i(o, copy));
            }
        }
        return C2.j_2.a;
    }
}
