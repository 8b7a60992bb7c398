package com.facebook.redex;

import java.io.File;
import java.util.Comparator;

public class SessionFileComparator implements Comparator {
    public final int mode;

    public SessionFileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        final File a = (File) first;
        final File b = (File) second;
        // Any nonzero mode sorts by prefix then name; mode 0 uses the timestamp rule below.
        if (mode != 0) {
            // Files starting with "session_" come first, then by name
            final int prefixOrder = (a.getName().startsWith("session_") ? 0 : 1) - (b.getName().startsWith("session_") ? 0 : 1);
            return prefixOrder == 0 ? a.getName().compareTo(b.getName()) : prefixOrder;
        }
        // Order by the number between the last '_' and the following '-', else by modification time
        final String nameA = a.getName();
        final String nameB = b.getName();
        final int timestampStartA = nameA.lastIndexOf('_');
        final int timestampStartB = nameB.lastIndexOf('_');
        // The underscore must not be the last character, otherwise there is no digit run to read.
        if (timestampStartA >= 0 && timestampStartB >= 0 && timestampStartA < nameA.length() - 1 && timestampStartB < nameB.length() - 1) {
            final int timestampEndA = nameA.indexOf('-', timestampStartA);
            final int timestampEndB = nameB.indexOf('-', timestampStartB);
            if (timestampEndA >= 0 && timestampEndB >= 0) {
                try {
                    // E.g. "log_1700-a" against "log_25-b" compares 1700 with 25, numerically
                    // rather than by text.
                    return Long.compare(Long.parseLong(nameA.substring(timestampStartA + 1, timestampEndA)), Long.parseLong(nameB.substring(timestampStartB + 1, timestampEndB)));
                } catch (final NumberFormatException ignored) {
                    // Handled below
                }
            }
        }
        // A name with the number sorts before one without, so a folder of mixed names has one
        // consistent order; two names that both lack it are compared by modification time.
        final boolean numberedA = hasTimestamp(nameA);
        if (numberedA != hasTimestamp(nameB)) {
            return numberedA ? -1 : 1;
        }
        return Long.compare(a.lastModified(), b.lastModified());
    }

    private static boolean hasTimestamp(String name) {
        final int timestampStart = name.lastIndexOf('_');
        final int timestampEnd = name.indexOf('-', timestampStart + 1);
        if (timestampStart < 0 || timestampEnd < 0) {
            return false;
        }
        try {
            Long.parseLong(name.substring(timestampStart + 1, timestampEnd));
            return true;
        } catch (final NumberFormatException ignored) {
            return false;
        }
    }
}
