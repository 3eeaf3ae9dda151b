/*
 * Supplies Punycode pieces: the encoded prefix, bias adaptation between deltas, and
 * digit-to-code-point mapping.
 */
package punycode;

import okio.ByteString;

public abstract class Punycode {
    public static final ByteString PREFIX = ByteString.encodeUtf8("xn--");

    /**
     * Example: adapt(1000, 2, false) halves to 500, adds 500/2 for 750, divides once to 21 with k
     * = 36, and returns 756/59 + 36 = 48; a numPoints of 0 throws ArithmeticException.
     */
    public static int adapt(int delta, int numPoints, boolean first) {
        int scaled = first ? delta / 700 : delta / 2;
        int adjusted = scaled + (scaled / numPoints);
        int k = 0;
        while (adjusted > 455) {
            adjusted /= 35;
            k += 36;
        }
        return (36 * adjusted) / (adjusted + 38) + k;
    }

    // Maps 0..25 to 'a'..'z' and 26..35 to '0'..'9'.
    public static int digitToChar(int digit) {
        if (digit < 26) {
            return digit + 97;
        }
        if (digit < 36) {
            return digit + 22;
        }
        throw new IllegalStateException(("unexpected digit: " + digit).toString());
    }
}
