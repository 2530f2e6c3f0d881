/*
 * Runs a command-line check over one home and several patch folders in three stages that share one
 * try block. First comes the online patch handling of OnlinePatchProcessor, then the
 * missing-component and no-op filtering of CheckMissingComps on an NApplyData, then a count of
 * entities and targets in each patch's bundle.xml read through JAXB. The filtered patch IDs are
 * read back from the same NApplyData after doMcCheck. Any exception stops the run with exit status
 * 1 and the error code held by the shared OPatchStateManager.
 */
package example;

import java.io.File;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OnlinePatchProcessor;
import oracle.opatch.napplyhelper.CheckMissingComps;
import oracle.opatch.napplyhelper.NApplyData;
import oracle.opatch.system.bundle.jaxb.Bundle;
import oracle.opatch.system.bundle.jaxb.ObjectFactory;

/**
 * Runs the online patch check, N-Apply step 2 and the bundle file binding on a home and patch
 * locations: PatchCheck HOME PATCH...
 */
public class PatchCheck {

    public static void main(String[] args) {
        // At least a home and one patch are needed; fewer arguments exit with status 2 before any
        // work.
        if (args.length < 2) {
            System.out.println("usage: PatchCheck HOME PATCH...");
            System.exit(2);
        }
        String home = args[0];
        String[] locations = Arrays.copyOfRange(args, 1, args.length);
        try {
            OnlinePatchProcessor.handleOnlinePatch(locations);
            OneOffEntry[] entries = new OneOffEntry[locations.length];
            for (int i = 0; i < locations.length; i++) {
                System.out.println(locations[i] + " online part: "
                        + OnlinePatchProcessor.isOnlinePart(locations[i]));
                // The ID is the folder's last name element, so a location "/p/123" gives the ID
                // "123".
                entries[i] = new OneOffEntry(new File(locations[i]).getName(), locations[i]);
            }

            NApplyData data = new NApplyData(entries, 2);
            new CheckMissingComps(data).doMcCheck(home, data);
            StringBuffer ids = new StringBuffer("patches to apply:");
            for (OneOffEntry entry : data.getPatchesToApply()) {
                ids.append(" ").append(entry.getID());
            }
            System.out.println(ids);

            Unmarshaller unmarshaller = JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller();
            for (String location : locations) {
                File xml = new File(location, "bundle.xml");
                // Patches with no bundle.xml file are skipped without output.
                if (!xml.isFile()) {
                    continue;
                }
                Bundle bundle = (Bundle) unmarshaller.unmarshal(xml);
                int entities = 0;
                int targets = 0;
                // getEntities is null when the file has no entities element; getTarget never
                // returns null, since Entity creates the list on first use.
                if (bundle.getEntities() != null) {
                    for (Bundle.Entities.Entity entity : bundle.getEntities().getEntity()) {
                        entities++;
                        targets += entity.getTarget().size();
                    }
                }
                System.out.println(xml + ": " + entities + " entities, " + targets + " targets");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage() + " (error code "
                    + OPatchStateManagerFactory.getInstance().getErrorCode() + ")");
            System.exit(1);
        }
    }
}
