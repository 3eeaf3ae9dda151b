/*
 * Runs one deferred call chosen by kind, giving value to target. The constructor takes value, kind
 * and target in that order, and target must have the type its kind casts to.
 */
package app.vpn;

import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

import org.amnezia.awg.backend.AbstractBackend;

import store.vpnvendor.vpnclient.tile.VpnTileService;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, passing {@code value} to the target.
 */
public final class DeferredAction implements Runnable {
	public final Object target;
	public final int value;
	public final int kind;

	public DeferredAction(int value, int kind, Object target) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override public void run() {
		switch (kind) {
			// Duration 1 is Toast.LENGTH_LONG, and the text is the service's statusMessage for
			// value.
			case 0: VpnTileService service = (VpnTileService) target; Toast.makeText(service.getApplicationContext(), service.statusMessage(value), 1).show(); break;
			case 1: ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value); break;
			// The sheet's view is private to SideSheetBehavior, so setState settles it to value; with no
			// view yet, setState only records the state.
			case 2: SideSheetBehavior behavior = (SideSheetBehavior) target; behavior.setState(value); break;
			default: AbstractBackend.VpnService.stopForStartId((AbstractBackend.VpnService) target, value); break;
		}
	}
}
