/*
 * Holds a default IntConfig of 10 and decodes two adjacent string characters into one packed
 * integer.
 */
package punycode;

import support.IntConfig;

public abstract class CharPairs {
    public static final IntConfig DEFAULT_CONFIG = new IntConfig(10);

    // Reads the chars at index and index + 1 as one 14-bit value (7 bits each).
    public static final int valueAt(int index, String text) {
        return text.charAt(index + 1) + (text.charAt(index) << 7);
    }
}
