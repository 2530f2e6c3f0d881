/*
 * Tests the shared behaviour of PatchAction through CopyAction, a minimal subclass that reports a
 * fixed child path and joins it onto the home for its parent path. The tests cover byte comparison
 * and hex text, ordering by line number, the owning-component text, the touched-files list, and
 * the stored raw entry, which depends on the opatch.loadPoh property.
 */
package oracle.opatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class PatchActionTest {

    static class CopyAction extends PatchAction {
        private String child;

        CopyAction(PatchComponent pc, int lineNumber, String child) {
            super(pc, lineNumber);
            this.child = child;
        }

        public String getChildPath() {
            return child;
        }

        public String getParentFilePath(String oracleHomePath) {
            return oracleHomePath + "/" + child;
        }

        public String getActionName() {
            return "copy";
        }

        public String getActionDesc() {
            return "copy " + child;
        }

        public boolean isNewFile(String oracleHomePath, String filePath, boolean isPatchApplied) {
            return false;
        }
    }

    @After
    public void reset() {
        System.clearProperty("opatch.loadPoh");
    }

    @Test
    public void fileCompareByChecksum() throws Exception {
        assertTrue(PatchAction.fileCompare(new ByteArrayInputStream("abc".getBytes()),
                new ByteArrayInputStream("abc".getBytes())));
        assertFalse(PatchAction.fileCompare(new ByteArrayInputStream("abc".getBytes()),
                new ByteArrayInputStream("abd".getBytes())));
        // Each byte becomes two uppercase hex digits: -81 is 175 unsigned, which is AF, and 0 is
        // padded to 00.
        assertEquals("AF00", PatchAction.getHex(new byte[] {-81, 0}));
    }

    @Test
    public void actionsSortByLineAndDescribeWhatTheyTouch() {
        PatchComponent comp = new PatchComponent("db", "1.0", true);
        CopyAction third = new CopyAction(comp, 3, "lib/c.so");
        CopyAction first = new CopyAction(null, 1, "lib/a.so");
        List<PatchAction> actions = new ArrayList<PatchAction>(Arrays.asList(third, first));
        Collections.sort(actions);
        assertEquals(Arrays.asList(first, third), actions);
        // Comparing with anything that is not a PatchAction is expected to give -1.
        assertEquals(-1, first.compareTo("not an action"));

        assertEquals("db, 1.0", third.getOwningComponentDesc());
        assertEquals("No Owning Component", first.getOwningComponentDesc());
        ArrayList touched = third.getFilesTouched("/home");
        // Each touched file is a two-element String array: the child path, then the path under the
        // home.
        assertArrayEquals(new String[] {"lib/c.so", "/home/lib/c.so"}, (String[]) touched.get(0));
        // An empty child path is expected to produce no touched files.
        assertTrue(new CopyAction(comp, 2, "").getFilesTouched("/home").isEmpty());
    }

    @Test
    public void rawEntryKeptUnlessLoadingPohAndGivenAsXml() {
        CopyAction action = new CopyAction(null, 1, "a");
        action.setRawActionEntry("<copy file=\"a&b\" name='x'>");
        // The escaped form matches the output of XMLConverter.getXMLString, with the ampersand,
        // quotes and brackets all replaced.
        assertEquals("&lt;copy file=&quot;a&amp;b&quot; name=&apos;x&apos;&gt;", action.getReversedRawActionEntry());

        System.setProperty("opatch.loadPoh", "true");
        CopyAction loaded = new CopyAction(null, 1, "a");
        loaded.setRawActionEntry("<copy/>");
        // With opatch.loadPoh set, an entry given as XML is expected to read back as "n/a"; reset
        // clears the property so other tests see the stored text.
        assertEquals("n/a", loaded.getRawActionEntry());
    }
}
