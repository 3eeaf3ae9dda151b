/*
 * Lays out a CoordinatorLayout child through layoutChild, then records the child's resulting top
 * and left in a lazily created ViewOffsetHelper and calls applyOffsets. A vertical offset stored
 * in pendingOffset before this pass is written into the helper once layout has run, and then
 * cleared. The helper therefore always holds this pass's layout position before any offset is
 * applied.
 */
package app.ui.behavior;

import app.compat.ViewOffsetHelper;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {
    /**
     * Stays null until the first onLayoutChild call creates it, so code that reads it before the
     * first layout must handle null.
     */
    public ViewOffsetHelper offsetHelper;
    /**
     * Zero means nothing is queued. A nonzero value is used once by the next onLayoutChild call and
     * then reset to 0.
     */
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {
    }

    /**
     * The int argument is ignored, so this behaves the same as the no-argument constructor.
     */
    public ViewOffsetBehavior(int ignored) {
    }

    @Override // CoordinatorLayout.Behavior
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        layoutChild(coordinatorLayout, view, layoutDirection);
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(3, view);
        }
        ViewOffsetHelper viewOffsetHelper = offsetHelper;
        View v = (View) viewOffsetHelper.view;
        // Read after layoutChild has placed the view, so these hold the position from this pass
        // rather than from an earlier one.
        viewOffsetHelper.layoutTop = v.getTop();
        viewOffsetHelper.layoutLeft = v.getLeft();
        offsetHelper.applyOffsets();
        int offset = pendingOffset;
        if (offset != 0) {
            ViewOffsetHelper viewOffsetHelper2 = offsetHelper;
            // Reapplies only when the value differs. For example, a pending 12 with offsetTop
            // already 12 skips the second applyOffsets call but still clears pendingOffset.
            if (viewOffsetHelper2.offsetTop != offset) {
                viewOffsetHelper2.offsetTop = offset;
                viewOffsetHelper2.applyOffsets();
            }
            pendingOffset = 0;
        }
        return true;
    }

    /**
     * The default delegates placement to the coordinator itself. An override changes where the
     * view sits before onLayoutChild captures its top and left.
     */
    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.onLayoutChild(view, layoutDirection);
    }
}
