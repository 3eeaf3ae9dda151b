/*
 * Draws the content clipped to a horizontal band built from the content width, a fixed pointer
 * offset and the left padding for the current layout direction. When the packed size has no
 * positive width, the content is drawn unclipped. For the second LayoutDirection constant (Rtl),
 * the band is measured back from the canvas's right edge.
 */
package ui.draw;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

/** Draws the content clipped horizontally to the pointer area, mirrored for the second layout direction. */
public final class DrawPointerAction extends Lambda implements Function1 {
    public final PaddingValues icon;
    public final long size;

    public DrawPointerAction(long size, PaddingValues icon) {
        super(1);
        this.size = size;
        this.icon = icon;
    }

    public Object invoke(Object scope) {
        ContentDrawScope receiver = (ContentDrawScope) scope;
        long drawSize = this.size;
        float width = Float.intBitsToFloat((int) (drawSize >> 32));
        if (width > 0.0f) {
            float offsetPx = receiver.getDensity() * 4.0f;
            float shapePx = receiver.getDensity() * this.icon.calculateLeftPadding(receiver.getLayoutDirection());
            // For example, width 100, an 8 px offset and a 20 px shape give inset 12 and
            // contentRight 100 + 12 + 16 = 128.
            float inset = shapePx - offsetPx;
            float contentRight = width + inset + 2 * offsetPx;
            DrawContext params = receiver.getDrawContext();
            float clipRight;
            float clipLeft;
            LayoutDirection[] directions = LayoutDirection.values();
            LayoutDirection direction = directions[1];
            // With a canvas 300 wide, the mirrored band runs from 172 to 288; otherwise it runs
            // from max(12, 0) = 12 to 128.
            if (receiver.getLayoutDirection() == direction) {
                clipRight = Float.intBitsToFloat((int) (params.getSize() >> 32));
                clipLeft = clipRight - contentRight;
            } else {
                clipRight = 0.0f;
                // Zero here only serves as the floor, so a negative inset clamps the left edge to
                // 0.
                clipLeft = RangesKt.coerceAtLeast(inset, clipRight);
            }
            float extent;
            if (receiver.getLayoutDirection() == direction) {
                extent = Float.intBitsToFloat((int) (params.getSize() >> 32));
                clipRight = extent - RangesKt.coerceAtLeast(inset, 0.0f);
            } else {
                clipRight = contentRight;
            }
            float height = Float.intBitsToFloat((int) drawSize);
            DrawContext canvas = params;
            long savedSize = canvas.getSize();
            // Saving before the clip and restoring after drawContent keeps the clip from reaching
            // later drawing, and the size read beforehand is written back too.
            canvas.getCanvas().save();
            // The vertical clip is centred on y = 0, so a height of 40 clips from -20 to 20.
            extent = height / 2.0f;
            canvas.getTransform().clipRect(clipLeft, -extent, clipRight, extent, 0);
            receiver.drawContent();
            canvas.getCanvas().restore();
            canvas.setSize(savedSize);
        } else {
            receiver.drawContent();
        }
        return Unit.INSTANCE;
    }
}
