/*
 * Parses and holds dotted version numbers as int parts and orders them part by part. A missing
 * part reads as 0 through part(), so 1.2 and 1.2.0 compare, test and hash as equal.
 */
package dk.elvedex.eurowoman.utils;

import java.util.Arrays;

/**
 * A dotted version number such as 32.3.1; missing trailing parts count as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(int... parts) {
        // The copy keeps later changes to the caller's array out of this version.
        _parts = parts.clone();
    }

    /**
     * Throws NumberFormatException when a part is not a number.
     */
    public static Version fromString(String version) {
        String[] strings = version.trim().split("\\.");
        int[] parts = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            parts[i] = Integer.parseInt(strings[i]);
        }
        return new Version(parts);
    }

    @Override
    public int compareTo(Version other) {
        // 1.10 against 1.9 gives 1, since 10 beats 9. 1.2 against 1.2.0 runs three rounds and
        // gives 0.
        for (int i = 0; i < Math.max(_parts.length, other._parts.length); i++) {
            int difference = part(i) - other.part(i);
            if (difference != 0) {
                return difference < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private int part(int index) {
        return index < _parts.length ? _parts[index] : 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo((Version) other) == 0;
    }

    @Override
    public int hashCode() {
        int length = _parts.length;
        // Trailing zeros are dropped so that versions equal by compareTo, such as 1.2 and 1.2.0,
        // hash alike.
        while (length > 0 && _parts[length - 1] == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(_parts, length));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int part : _parts) {
            builder.append(builder.length() == 0 ? "" : ".").append(part);
        }
        return builder.toString();
    }
}
