/*
 * Stand-in for the maker's string library (com.velbeto.encryptlib), which is not served. It decodes
 * nothing: every value the app hands it here (the NativeUtils settings and the replacement
 * backend's payloads) is plain text, so it is returned as it is.
 */
package com.velbeto.encryptlib;

public final class StringEncryptionUtil {
    private StringEncryptionUtil() {}

    public static String decrypt(String value) {
        return value;
    }
}
