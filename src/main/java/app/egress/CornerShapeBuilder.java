/*
 * Collects twelve shape parts in untyped fields: four corners, four corner sizes and four edges.
 * build copies them onto a new ShapeAppearanceModel. The no-argument constructor fills every slot
 * with a default RoundedCornerTreatment corner, a zero AbsoluteCornerSize size or a default
 * EdgeTreatment edge. The int constructor leaves every field null.
 */
package app.egress;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CornerShapeBuilder {
    public Object firstCorner;
    public Object secondCorner;
    public Object thirdCorner;
    public Object fourthCorner;
    public Object firstCornerSize;
    public Object secondCornerSize;
    public Object thirdCornerSize;
    public Object fourthCornerSize;
    public Object firstEdge;
    public Object secondEdge;
    public Object thirdEdge;
    public Object fourthEdge;

    public CornerShapeBuilder() {
        this.firstCorner = new RoundedCornerTreatment();
        this.secondCorner = new RoundedCornerTreatment();
        this.thirdCorner = new RoundedCornerTreatment();
        this.fourthCorner = new RoundedCornerTreatment();
        this.firstCornerSize = new AbsoluteCornerSize(0.0f);
        this.secondCornerSize = new AbsoluteCornerSize(0.0f);
        this.thirdCornerSize = new AbsoluteCornerSize(0.0f);
        this.fourthCornerSize = new AbsoluteCornerSize(0.0f);
        this.firstEdge = new EdgeTreatment();
        this.secondEdge = new EdgeTreatment();
        this.thirdEdge = new EdgeTreatment();
        this.fourthEdge = new EdgeTreatment();
    }

    /**
     * The argument is ignored and every field stays null, so build copies nulls into any slot the
     * caller has not set.
     */
    public CornerShapeBuilder(int ignored) {
    }

    /**
     * Only calls getClass on the two known corner types and does nothing else; any other type
     * passes without effect.
     */
    public static void checkCornerType(CornerTreatment corner) {
        if (corner instanceof RoundedCornerTreatment) {
            ((RoundedCornerTreatment) corner).getClass();
        } else if (corner instanceof CutCornerTreatment) {
            ((CutCornerTreatment) corner).getClass();
        }
    }

    public final ShapeAppearanceModel build() {
        // Each cast below throws ClassCastException if a field was set to an object of another
        // type.
        ShapeAppearanceModel.Builder shape = new ShapeAppearanceModel.Builder();
        shape.setTopLeftCorner((CornerTreatment) this.firstCorner);
        shape.setTopRightCorner((CornerTreatment) this.secondCorner);
        shape.setBottomRightCorner((CornerTreatment) this.thirdCorner);
        shape.setBottomLeftCorner((CornerTreatment) this.fourthCorner);
        shape.setTopLeftCornerSize((CornerSize) this.firstCornerSize);
        shape.setTopRightCornerSize((CornerSize) this.secondCornerSize);
        shape.setBottomRightCornerSize((CornerSize) this.thirdCornerSize);
        shape.setBottomLeftCornerSize((CornerSize) this.fourthCornerSize);
        shape.setTopEdge((EdgeTreatment) this.firstEdge);
        shape.setRightEdge((EdgeTreatment) this.secondEdge);
        shape.setBottomEdge((EdgeTreatment) this.thirdEdge);
        shape.setLeftEdge((EdgeTreatment) this.fourthEdge);
        return shape.build();
    }
}
