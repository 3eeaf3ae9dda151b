/*
 * Runs one deferred call chosen by kind, giving value to target. The constructor takes value, kind
 * and target in that order, and target must have the type its kind casts to.
 */
package app.vpn;

import android.view.View;
import android.widget.Toast;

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
			case 1: ((V0.b_2) target).g(value); break;
			// The view is read only when run executes, and the call is skipped if p yields null.
			case 2: SideSheetBehavior behavior = (SideSheetBehavior) target; View view = (View) behavior.p.get(); if (view != null) { behavior.t(view, value, false); } break;
			default: AbstractBackend.VpnService.a((AbstractBackend.VpnService) target, value); break;
		}
	}
}
