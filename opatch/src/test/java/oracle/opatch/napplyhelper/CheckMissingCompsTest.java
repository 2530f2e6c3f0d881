/*
 * Runs CheckMissingComps.doMcCheck on a temporary home and patch folders, then checks which patch
 * IDs remain in the NApplyData. The home lists db 1.0 and net 2.0 and holds lib/a.so and lib/b.so;
 * each patch writes its components file and, optionally, one file under files/. Properties changed
 * by a test are cleared after it, since OPatchEnv reads them on every call.
 */
package oracle.opatch.napplyhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.OneOffEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckMissingCompsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String home;

    @Before
    public void makeHome() throws IOException {
        home = tmp.newFolder("home").getPath();
        // The blank line checks that it is skipped when the inventory is read.
        write(home, "inventory/components", "db 1.0\n\nnet 2.0\n");
        write(home, "lib/a.so", "old");
        write(home, "lib/b.so", "same");
    }

    @After
    public void reset() {
        System.clearProperty("opatch.ignoreMissingComponent");
        System.clearProperty("opatch.hashMatches");
        System.clearProperty("opatch.prereqResult");
    }

    private static void write(String dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    private OneOffEntry patch(String id, String components, String file, String text) throws IOException {
        String location = new File(tmp.getRoot(), id).getPath();
        write(location, "etc/config/components", components);
        if (file != null) {
            write(location, "files/" + file, text);
        }
        return new OneOffEntry(id, location);
    }

    private static String ids(NApplyData data) {
        StringBuffer buff = new StringBuffer();
        for (OneOffEntry e : data.getPatchesToApply()) {
            buff.append(e.getID()).append(" ");
        }
        return buff.toString().trim();
    }

    private boolean check(NApplyData data) {
        return new CheckMissingComps(data).doMcCheck(home, data);
    }

    @Test
    public void keepsNeededPatchesAndSkipsNoOps() throws IOException {
        // Patch 1 is kept because db 1.0 is installed and its a.so differs. Patch 2 is dropped
        // because none of its components is installed, as net is there only at 2.0. Patch 3 is
        // dropped because its only file matches the home. Patch 4 is kept because c.so is absent
        // from the home, giving a file count of -1.
        NApplyData data = new NApplyData(new OneOffEntry[] {
                patch("1", "db 1.0 R\nxx 9 O\n", "lib/a.so", "new"),
                patch("2", "xx 9 O\nnet 1.0 O\n", "lib/a.so", "new"),
                patch("3", "net 2.0 R\n", "lib/b.so", "same"),
                patch("4", "db 1.0 O\n", "lib/b.so", "same")}, 2);
        write(tmp.getRoot().getPath(), "4/files/lib/c.so", "not in home");

        assertFalse(check(data));
        assertEquals("1 4", ids(data));
    }

    @Test
    public void missingRequiredComponentFailsUnlessIgnored() throws IOException {
        OneOffEntry missing = patch("5", "db 1.0 R\nxx 9 R\n", null, null);
        try {
            check(new NApplyData(new OneOffEntry[] {missing}, 2));
            fail("expected a missing component failure");
        } catch (RuntimeException e) {
            // The failure names each missing component as NAME:VERSION followed by a comma and a
            // space, and leaves 219 as the shared error code.
            assertTrue(e.getMessage(), e.getMessage().contains("xx:9, "));
            assertEquals(219, OPatchStateManagerFactory.getInstance().getErrorCode());
        }

        System.setProperty("opatch.ignoreMissingComponent", "true");
        NApplyData data = new NApplyData(new OneOffEntry[] {missing}, 1);
        // With the property set, no failure is raised; the call returns true and no patches are
        // left.
        assertTrue(check(data));
        assertEquals(0, data.getPatchesToApply().length);
    }

    @Test
    public void savedNoOpListUsedWhenHashMatchesElseRebuilt() throws IOException {
        OneOffEntry changed = patch("6", "db 1.0 R\n", "lib/a.so", "new");
        OneOffEntry same = patch("7", "db 1.0 R\n", "lib/b.so", "same");
        String prereq = tmp.newFolder("prereq").getPath();
        System.setProperty("opatch.hashMatches", "true");
        System.setProperty("opatch.prereqResult", prereq);

        NApplyData noFile = new NApplyData(new OneOffEntry[] {changed, same}, 2);
        // With no pi_noOps.txt in the prereq folder, no-ops are found by file comparison, so 7,
        // whose b.so matches, is dropped.
        assertFalse(check(noFile));
        assertEquals("6", ids(noFile));

        write(prereq, "pi_noOps.txt", "6\n\n");
        NApplyData saved = new NApplyData(new OneOffEntry[] {changed, same}, 2);
        assertFalse(check(saved));
        // The saved list now names 6, so 6 is dropped and 7 is kept even though its file matches,
        // showing that the saved result replaces the comparison.
        assertEquals("7", ids(saved));
    }
}
