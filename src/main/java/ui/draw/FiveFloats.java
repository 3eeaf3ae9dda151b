/*
 * Holds five float dimensions and treats two instances as equal when every pair passes
 * FloatEquality.approxEquals rather than exact comparison. The constructor takes start first while
 * the fields list top first, so positional callers must follow the constructor's order.
 */
package ui.draw;

import app.compat.BooleanHashMixer;
import app.layout.FloatEquality;

/** Five dimension values, compared with {@link FloatEquality}. */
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
        if (!FloatEquality.approxEquals(this.start, o.start)) return false;
        if (!FloatEquality.approxEquals(this.top, o.top)) return false;
        if (!FloatEquality.approxEquals(this.end, o.end)) return false;
        if (!FloatEquality.approxEquals(this.bottom, o.bottom)) return false;
        if (!FloatEquality.approxEquals(this.gap, o.gap)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds with start's hash times 31, folds top, end and bottom through
        // BooleanHashMixer.combine with 31 as the last argument, then adds gap's hash with no
        // further multiply.
        int result = Float.hashCode(start) * 31;
        result = BooleanHashMixer.combine(top, result, 31);
        result = BooleanHashMixer.combine(end, result, 31);
        result = BooleanHashMixer.combine(bottom, result, 31);
        result = result + Float.hashCode(gap);
        return result;
    }
}
