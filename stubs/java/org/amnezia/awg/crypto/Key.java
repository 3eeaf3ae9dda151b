/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. A Key is a 32-byte WireGuard-style key read from and written to
 * base64 or hex.
 */
package org.amnezia.awg.crypto;

import java.util.Arrays;
import java.util.Base64;

/** An immutable 32-byte key; equal bytes make equal keys. */
public final class Key {
    public static final int LENGTH = 32;

    private final byte[] key;

    private Key(byte[] key) {
        this.key = key;
    }

    /** Throws IllegalArgumentException unless bytes holds exactly 32 bytes. */
    public static Key fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length != LENGTH) {
            throw new IllegalArgumentException("Key must be " + LENGTH + " bytes");
        }
        return new Key(bytes.clone());
    }

    /** Padded base64 of 32 bytes: 44 characters ending in a single '='. */
    public static Key fromBase64(String text) {
        if (text == null || text.length() != 44 || text.charAt(43) != '=' || text.charAt(42) == '=') {
            throw new IllegalArgumentException("Key is not 44-character base64");
        }
        return fromBytes(Base64.getDecoder().decode(text));
    }

    /** 64 hex digits, either case. */
    public static Key fromHex(String text) {
        if (text == null || text.length() != LENGTH * 2) {
            throw new IllegalArgumentException("Key is not 64 hex digits");
        }
        byte[] bytes = new byte[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Key is not 64 hex digits");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return new Key(bytes);
    }

    public byte[] getBytes() {
        return key.clone();
    }

    public String toBase64() {
        return Base64.getEncoder().encodeToString(key);
    }

    public String toHex() {
        StringBuilder sb = new StringBuilder(LENGTH * 2);
        for (byte b : key) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(key, ((Key) other).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
