/*
 * Exercises OnlinePatchProcessor against temporary patch folders, switching online mode through
 * the opatch.online property. The processor keeps hybrid locations between calls, so each test
 * ends by clearing that state and the property.
 */
package oracle.opatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OnlinePatchProcessorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        System.clearProperty("opatch.online");
        OnlinePatchProcessor.cleanHybridPatchMap();
    }

    /**
     * Creates a patch folder with the given empty sub-folders; etc_online together with
     * files_online is the layout the tests treat as hybrid.
     */
    private String patch(String name, String... subDirs) throws Exception {
        File dir = tmp.newFolder(name);
        for (String sub : subDirs) {
            new File(dir, sub).mkdir();
        }
        return dir.getPath();
    }

    @Test
    public void onlineModeRecordsHybridPatchUnderAnySpelling() throws Exception {
        System.setProperty("opatch.online", "true");
        String hybrid = patch("p1", "etc_online", "files_online");
        OnlinePatchProcessor.handleOnlinePatch(new String[] {hybrid});

        // The same folder spelled through ".." is expected to match, so lookups compare normalized
        // paths.
        assertTrue(OnlinePatchProcessor.isOnlinePart(hybrid + File.separator + ".." + File.separator + "p1"));
        OnlinePatchProcessor.cleanHybridPatchMap();
        assertFalse(OnlinePatchProcessor.isOnlinePart(hybrid));
    }

    @Test
    public void rejectedPatchesAndOfflineMode() throws Exception {
        String hybrid = patch("hybrid", "etc_online", "files_online");
        String plain = patch("plain", "etc", "files");
        String old = patch("old", "online");

        OnlinePatchProcessor.handleOnlinePatch(new String[] {hybrid, plain});
        // Without online mode the call succeeds but records nothing.
        assertFalse(OnlinePatchProcessor.isOnlinePart(hybrid));
        // A hybrid folder paired with one holding only an online folder is expected to fail with
        // the first id and to name the second location.
        assertThrows("OUI-68061", new String[] {hybrid, old});

        System.setProperty("opatch.online", "true");
        assertThrows("OUI-68062", new String[] {hybrid, plain});
        // the location checked before the offending one stays recorded
        assertTrue(OnlinePatchProcessor.isOnlinePart(hybrid));
    }

    private void assertThrows(String id, String[] locations) {
        try {
            OnlinePatchProcessor.handleOnlinePatch(locations);
            fail("expected " + id);
        } catch (OnlinePatchException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(id + ": "));
            // Each call places the offending patch second, so its location must appear in the
            // message; fail throws AssertionError, which this catch lets through.
            assertTrue(e.getMessage(), e.getMessage().contains(locations[1]));
        }
    }
}
