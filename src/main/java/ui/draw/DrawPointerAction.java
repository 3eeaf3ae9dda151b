/*
 * Draws the content clipped to a horizontal band built from the content width, a fixed pointer
 * offset and the icon size for the current layout direction. When the packed size has no positive
 * width, the content is drawn unclipped. For the second LayoutDirection constant, the band is
 * measured back from the canvas's right edge.
 */
package ui.draw;

import app.compat.TaggedHolder;
import app.draw.params.DrawParams;
import app.geometry.SizeUtils;
import app.graphics.DrawScope;
import app.graphics.canvas.GraphicsCanvas;
import app.kotlin.jvm.functions.Function1;
import app.kotlin.jvm.internal.Lambda;
import app.layout.LayoutDirection;
import app.math.MathUtils;
import app.shape.Shape;
import app.util.functional.Unit;

/** Draws the content clipped horizontally to the pointer area, mirrored for the second layout direction. */
public final class DrawPointerAction extends Lambda implements Function1 {
    public final Shape icon;
    public final long size;

    public DrawPointerAction(long size, Shape icon) {
        super(1);
        this.size = size;
        this.icon = icon;
    }

    public Object invoke(Object obj) {
        DrawScope receiver = (DrawScope) obj;
        long drawSize = this.size;
        float width = SizeUtils.width(drawSize);
        if (width > 0.0f) {
            float offsetPx = receiver.toPx(PointerDefaults.OFFSET);
            float shapePx = receiver.toPx(this.icon.calculate(receiver.getLayoutDirection()));
            // For example, width 100, an 8 px offset and a 20 px shape give inset 12 and
            // contentRight 100 + 12 + 16 = 128.
            float inset = shapePx - offsetPx;
            float contentRight = width + inset + 2 * offsetPx;
            DrawParams params = receiver.drawContext;
            float clipRight;
            float clipLeft;
            LayoutDirection[] directions = LayoutDirection.values();
            LayoutDirection direction = directions[1];
            // With a canvas 300 wide, the mirrored band runs from 172 to 288; otherwise it runs
            // from max(12, 0) = 12 to 128.
            if (receiver.getLayoutDirection() == direction) {
                clipRight = SizeUtils.width(params.size());
                clipLeft = clipRight - contentRight;
            } else {
                clipRight = 0.0f;
                // Zero here only serves as the floor, so a negative inset clamps the left edge to
                // 0.
                clipLeft = MathUtils.coerceAtLeast(inset, clipRight);
            }
            float extent;
            if (receiver.getLayoutDirection() == direction) {
                extent = SizeUtils.width(params.size());
                clipRight = extent - MathUtils.coerceAtLeast(inset, 0.0f);
            } else {
                clipRight = contentRight;
            }
            float height = SizeUtils.height(drawSize);
            GraphicsCanvas canvas = params.canvas;
            long savedSize = canvas.getSize();
            // Saving before the clip and restoring after drawContent keeps the clip from reaching
            // later drawing, and the size read beforehand is written back too.
            canvas.getTransform().ensureContextSaved();
            // The vertical clip is centred on y = 0, so a height of 40 clips from -20 to 20.
            extent = height / 2.0f;
            ((GraphicsCanvas) ((TaggedHolder) canvas.parent).value).getTransform().clipRect(clipLeft, -extent, clipRight, extent, 0);
            receiver.drawContent();
            canvas.getTransform().restoreContext();
            canvas.setSize(savedSize);
        } else {
            receiver.drawContent();
        }
        return Unit.INSTANCE;
    }
}
