/*
 * Collects twelve shape parts in untyped fields: four corners, four corner sizes and four edges.
 * build copies them onto a new Y1.j_2. The no-argument constructor fills every slot with a default
 * Y1.i corner, a zero Y1.a_2 size or a zero Y1.e_2 edge. The int constructor leaves every field
 * null.
 */
package app.egress;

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
        this.firstCorner = new Y1.i();
        this.secondCorner = new Y1.i();
        this.thirdCorner = new Y1.i();
        this.fourthCorner = new Y1.i();
        this.firstCornerSize = new Y1.a_2(0.0f);
        this.secondCornerSize = new Y1.a_2(0.0f);
        this.thirdCornerSize = new Y1.a_2(0.0f);
        this.fourthCornerSize = new Y1.a_2(0.0f);
        this.firstEdge = new Y1.e_2(0);
        this.secondEdge = new Y1.e_2(0);
        this.thirdEdge = new Y1.e_2(0);
        this.fourthEdge = new Y1.e_2(0);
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
    public static void checkCornerType(R2.a_2 corner) {
        if (corner instanceof Y1.i) {
            ((Y1.i) corner).getClass();
        } else if (corner instanceof Y1.d_2) {
            ((Y1.d_2) corner).getClass();
        }
    }

    public final Y1.j_2 build() {
        // Each cast below throws ClassCastException if a field was set to an object of another
        // type.
        Y1.j_2 shape = new Y1.j_2(0);
        shape.a_3 = (R2.a_2) this.firstCorner;
        shape.b = (R2.a_2) this.secondCorner;
        shape.c = (R2.a_2) this.thirdCorner;
        shape.d = (R2.a_2) this.fourthCorner;
        shape.e = (Y1.c_2) this.firstCornerSize;
        shape.f = (Y1.c_2) this.secondCornerSize;
        shape.g = (Y1.c_2) this.thirdCornerSize;
        shape.h = (Y1.c_2) this.fourthCornerSize;
        shape.i = (Y1.e_2) this.firstEdge;
        shape.j = (Y1.e_2) this.secondEdge;
        shape.k = (Y1.e_2) this.thirdEdge;
        shape.l = (Y1.e_2) this.fourthEdge;
        return shape;
    }
}
