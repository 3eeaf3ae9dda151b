/*
 * Holds a default IntConfig of 10 and decodes two adjacent string characters into one packed
 * integer.
 */
package punycode;

import support.IntConfig;

public abstract class CharPairs {
    public static final IntConfig DEFAULT_CONFIG = new IntConfig(10);

    // Reads the chars at i and i + 1 as one 14-bit value (7 bits each).
    public static final int valueAt(int i, String str) {
        return str.charAt(i + 1) + (str.charAt(i) << 7);
    }
}
