/*
 * Pins down the ordering of SessionFileComparator and the acceptance rules of SessionFileFilter,
 * each built with an integer mode. In mode 0 the comparator reads the number between a name's last
 * underscore and its dash, compares numerically, and falls back to modification time when a name
 * lacks one; other modes put "session" names first, then order by name. The filter in mode 0
 * matches names ending in the id, and in other modes only directories named session_ or sess_
 * followed by the id and an underscore.
 */
package com.facebook.redex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionFilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String name, long modified) throws IOException {
        File file = folder.newFile(name);
        // Times are whole seconds apart, so filesystems with coarse timestamps still keep their
        // order.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Only the sign of a comparison is defined, so magnitudes are not checked.
     */
    private static int sign(int compared) {
        return Integer.signum(compared);
    }

    @Test
    public void comparatorModeZeroOrdersByNumberBeforeDash() {
        SessionFileComparator comparator = new SessionFileComparator(0);
        // 1700 is above 25, so numeric rather than text order puts the first file later.
        assertEquals(1, sign(comparator.compare(new File("log_1700-a"), new File("log_25-b"))));
        // The number after the last underscore is used: 3 against 10.
        assertEquals(-1, sign(comparator.compare(new File("x_y_3-z"), new File("a_10-q"))));
        // Equal numbers tie whatever else the names hold.
        assertEquals(0, comparator.compare(new File("a_5-x"), new File("b_5-y")));
    }

    @Test
    public void comparatorModeZeroFallsBackToModificationTime() throws IOException {
        SessionFileComparator comparator = new SessionFileComparator(0);
        File newer = file("new", 2_000_000L);
        // No dash, no underscore, underscore last, digits that do not parse: each compares by time.
        for (String name : new String[] {"old_9", "old9-a", "old_", "old_x-a"}) {
            File older = file(name, 1_000_000L);
            assertEquals(name, -1, sign(comparator.compare(older, newer)));
            assertEquals(name, 1, sign(comparator.compare(newer, older)));
        }
        // A numbered name sorts before an unnumbered one whatever their times, so sorting holds.
        File numbered = file("log_5-a", 3_000_000L);
        assertEquals(-1, sign(comparator.compare(numbered, newer)));
        assertEquals(1, sign(comparator.compare(newer, numbered)));
    }

    @Test
    public void comparatorOtherModesPutSessionNamesFirstThenByName() {
        SessionFileComparator comparator = new SessionFileComparator(1);
        assertEquals(-1, sign(comparator.compare(new File("session_b"), new File("a"))));
        assertEquals(1, sign(comparator.compare(new File("a"), new File("session_b"))));
        assertEquals(-1, sign(comparator.compare(new File("session_a"), new File("session_b"))));
        assertEquals(1, sign(comparator.compare(new File("z"), new File("b_9-x"))));
    }

    @Test
    public void filterOtherModesAcceptSessionDirectoriesOfTheIdOnly() throws IOException {
        SessionFileFilter filter = new SessionFileFilter("12", 1);
        assertTrue(filter.accept(folder.newFolder("session_12_a")));
        assertTrue(filter.accept(folder.newFolder("sess_12_b")));
        // "session_123_c" starts with "session_12" but fails because the id must be followed by an
        // underscore.
        assertFalse(filter.accept(folder.newFolder("session_123_c")));
        assertFalse(filter.accept(folder.newFolder("sess_123_c")));
        assertFalse(filter.accept(folder.newFolder("other_12_d")));
        // A plain file with a matching name is rejected; only directories pass.
        assertFalse(filter.accept(folder.newFile("session_12_e")));
    }

    @Test
    public void filterModeZeroAcceptsNamesEndingWithId() {
        SessionFileFilter filter = new SessionFileFilter("12", 0);
        assertTrue(filter.accept(new File("crash_12")));
        assertFalse(filter.accept(new File("crash_12.tmp")));
        assertFalse(filter.accept(null));
    }
}
