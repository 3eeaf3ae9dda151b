/*
 * Holds five float dimensions and treats two instances as equal when every pair compares equal as
 * Dp values do, through Float.compare. The constructor takes start first while the fields list top
 * first, so positional callers must follow the constructor's order.
 */
package ui.draw;

/** Five dimension values, compared as Dp values. */
public final class FiveFloats {
    public final float top;
    public final float end;
    public final float bottom;
    public final float start;
    public final float gap;

    public FiveFloats(float start, float top, float end,
                          float bottom, float gap) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
        this.gap = gap;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FiveFloats)) return false;
        FiveFloats o = (FiveFloats) other;
        // Fields are compared in the order start, top, end, bottom, gap, stopping at the first
        // mismatch.
        if (Float.compare(this.start, o.start) != 0) return false;
        if (Float.compare(this.top, o.top) != 0) return false;
        if (Float.compare(this.end, o.end) != 0) return false;
        if (Float.compare(this.bottom, o.bottom) != 0) return false;
        if (Float.compare(this.gap, o.gap) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds with start's hash times 31, folds in top, end and bottom each as (result + hash) *
        // 31, then adds gap's hash with no further multiply.
        int result = Float.hashCode(start) * 31;
        result = (result + Float.hashCode(top)) * 31;
        result = (result + Float.hashCode(end)) * 31;
        result = (result + Float.hashCode(bottom)) * 31;
        result = result + Float.hashCode(gap);
        return result;
    }
}
