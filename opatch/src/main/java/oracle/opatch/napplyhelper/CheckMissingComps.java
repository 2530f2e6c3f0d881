/*
 * Runs the N-Apply step that filters the patches to apply by installed components and need. Each
 * OneOffEntry is paired by index with a PatchObject built from it, then checked for missing
 * required components and for being a no-op; it is kept only if both checks pass. The survivors
 * are then checked against file versions. When OPatchEnv.hashMatches() is true, no-op IDs saved in
 * the prereq result directory are used instead. The shortened list is written back to the
 * NApplyData, and the boolean tells the caller whether nothing is left to apply.
 */
package oracle.opatch.napplyhelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchutil.OPatchUtilHelper;

public class CheckMissingComps 

{

  /**
   * Set by the constructor; doMcCheck works on its own data parameter instead.
   */
  private NApplyData data;

  public CheckMissingComps(NApplyData data)
  {
    this.data = data;
  }

  /*
   * Missing Any Required Component is a failure case
   * Missing All Optional Components makes the patch a no-op, which is skipped.
   * Also checks for no-op patches.
   * @return: boolean, if true, patches to be applied becomes empty, else does not become empty.
   */
  public boolean doMcCheck(String oracleHomePath, NApplyData data)
  {

    StringBuffer dBuff;
    String Prefix="N-Apply: ";

    dBuff = new StringBuffer(Prefix);
    dBuff.append("Step 2: ");
    dBuff.append("  missing any required comp is an error");
    dBuff.append("  missing all optional comp is no-op, will be skipped");
    OLogger.debug(dBuff);

    // Ordered array read from data. The loop below uses index i for both arrays, so it relies on
    // OPatchUtilHelper returning PatchObjects in the same order.
    OneOffEntry[] patchesToApply = data.getPatchesToApply();

    try 

    {
      // Parallel lists of kept patches: compCheck holds the OneOffEntry and compCheckPO holds the
      // matching PatchObject at the same position.
      ArrayList compCheck = new ArrayList();
      ArrayList compCheckPO = new ArrayList();

      dBuff = new StringBuffer(Prefix);
      dBuff.append("calling  OPatchUtilHelper.getPatchesToApply() ");
      dBuff.append("to convert OneOffEntry[] to PatchObject[].");
      OLogger.debug(dBuff);
      PatchObject[] patchesToCheckComp = OPatchUtilHelper.getPatchesToApply(oracleHomePath,
          patchesToApply, "NApply");

      OLogger.printlnOnLog("Checking if Oracle Home has components required by patches...");

      for (int i = 0; i < patchesToCheckComp.length; i++) 
      {

        OneOffEntry patchToApply = patchesToApply[i];
        Vector missingRequiredComps = new Vector();
        PatchObject aPatch = patchesToCheckComp[i];
        String aID = aPatch.getPatchID();

        boolean addThisPatch = true;
        dBuff = new StringBuffer(Prefix);
        dBuff.append("check if req. comp. is missing for patch ");
        dBuff.append(aID);
        OLogger.debug(dBuff);
        // Fills missingRequiredComps with the components the home lacks; only PatchComponent
        // entries are named in the message.
        boolean missReqComp = PrereqAPI.isRequiredComponentMissing(oracleHomePath,
            aPatch, missingRequiredComps);

        if (missReqComp) 
        {

          dBuff = new StringBuffer(Prefix);
          dBuff.append("Patch ");
          dBuff.append(aID);
          dBuff.append("has missing req. comp.");
          OLogger.debug(dBuff);

          addThisPatch = false;

          StringBuffer buff =
              new StringBuffer("Patch ");
          buff.append(aID);
          buff.append(" requires component(s) that are not installed in OracleHome. ");
          buff.append("These not-installed components are ");
          Iterator iter = missingRequiredComps.iterator();

          while (iter.hasNext()) 
          {

            Object obj = iter.next();

            if (obj instanceof PatchComponent)
            {
              PatchComponent c = (PatchComponent) obj;
              String cName = c.getName();
              String cVer = c.getVersion();
              buff.append(cName).append(":").append(cVer);
              buff.append(", ");
            }
          }

          // Without the ignore-missing-component option, a missing required component stops the
          // whole run with error code 219. The thrown exception is caught by the outer handler and
          // rethrown with the same message. With the option set, the patch is only marked to be
          // skipped.
          if (!OPatchEnv.isIgnoreMissingComponent()) 
          {

            dBuff = new StringBuffer(Prefix);
            dBuff.append("emsm");
            dBuff.append(" is not specified. Throw exception. ");
            dBuff.append(aID);
            OLogger.debug(dBuff);

            OPatchStateManagerFactory.getInstance().setErrorCode(219);
            throw new RuntimeException(buff.toString());
          }

          dBuff = new StringBuffer(Prefix);
          dBuff.append("emsm");
          dBuff.append(" is specified. Skip this patch ");
          dBuff.append(aID);
          OLogger.debug(dBuff);

          buff.append(". Skip patch ").append(aID);
          buff.append(" from list of patches to apply.");
          OLogger.println(buff.toString());


        }

        dBuff = new StringBuffer(Prefix);
        dBuff.append("check if patch ").append(aID);
        dBuff.append(" is a no-op.");
        OLogger.debug(dBuff);
        // Runs even for a patch already marked to skip, so such a patch can print a second skip
        // message.
        boolean isNoOpPatch = PrereqAPI.isNoOpPatch(oracleHomePath, aPatch);
        
        if (isNoOpPatch) 
        {

          addThisPatch = false;
          StringBuffer buff =
              new StringBuffer("Skip patch ");
          buff.append(aID);
          buff.append(" from list of patches to apply: This patch is not needed.");
          OLogger.println(buff.toString());
        }

        if (addThisPatch) 
        {
          dBuff = new StringBuffer(Prefix);
          dBuff.append("add patch ").append(aID);
          dBuff.append(" to a list of patch to be applied.");
          OLogger.debug(dBuff);
          compCheck.add(patchToApply);
          compCheckPO.add(patchesToCheckComp[i]);

        }

        else 
        {

          dBuff = new StringBuffer(Prefix);
          dBuff.append("patch ").append(aID);
          dBuff.append(" will be skipped.");
          OLogger.debug(dBuff);

        }
      }

      PatchObject[] remainingPatchesToCheck = new PatchObject[compCheckPO.size()];
      compCheckPO.toArray(remainingPatchesToCheck);
      Vector snowballNoOps = new Vector();
      Vector newPatchesToGo = new Vector(compCheck);
      // Sized to the kept patches. Slots left unfilled stay null and match no entry in the loop
      // below; for example, three kept patches with one file-version no-op leave two null slots.
      String[] noopPatchIDs = new String[compCheckPO.size()];
      boolean skip = OPatchEnv.hashMatches();
      
      if (skip) 
      {
        // if hash is the same, no need to re-run checkFileVersions since
        // list of noops is already saved in the prereq result dir
        OLogger.printlnOnLog("CheckMissingComp: hash matches, use FVs directly");
        NApplyDataSerializer serializer = new NApplyDataSerializer();
        
        // If the saved file cannot be read or parsed, no-ops are recomputed from file versions
        // rather than failing the step.
        try 
        {
          noopPatchIDs = serializer.deserializeNoOpCheckResult(OPatchEnv.getPrereqResult() + File.separator 
              + "pi_noOps.txt");
        } 
        catch (IOException e) 
        {
          OLogger.println("OPatch failed to parse no-op patches");
          skip = false;
        }
      }
      if (!skip) 
      {
        OLogger.printlnOnLog("CheckMissingComp: hash doesn't match, re-build FVs");
        // Skip patches that are no-op patches on the basis of file version.
        PrereqAPI.checkFileVersions(oracleHomePath, remainingPatchesToCheck, snowballNoOps);
        
        // Populate noopPatchIDs with the no-op patch IDs found
        for(int sb=0;sb<snowballNoOps.size();sb++)
        {
          noopPatchIDs[sb] = (String)snowballNoOps.get(sb);
        }
      }

      // Each ID removes at most one entry, matched by OneOffEntry ID. Removing from newPatchesToGo
      // rather than compCheck leaves the index loop over compCheck undisturbed. For example, kept
      // [A, B] with no-op IDs [B, null] leaves [A].
      for (String noopPatchID : noopPatchIDs) 
      {
        for (int k = 0; k < compCheck.size(); k++) //TODO: optimize search
        {
          OneOffEntry curPatch = (OneOffEntry) compCheck.get(k);
          if (curPatch.getID().equals(noopPatchID)) 
          {
            OLogger.debug(new StringBuffer("Removing Patch ID " + "\"" + noopPatchID + "\""
                + " from the list as it is a no-op with respect to file versions."));
            newPatchesToGo.remove(curPatch);
            StringBuffer buff =
                new StringBuffer("Skip patch ");
            buff.append(noopPatchID);
            buff.append(" from list of patches to apply: This patch is not needed.");
            OLogger.println(buff.toString());
            break;
          }
          
        }
      }
      patchesToApply = new OneOffEntry[newPatchesToGo.size()];
      newPatchesToGo.toArray(patchesToApply);
      // After modification, set the patches to apply again
      data.setPatchesToApply(patchesToApply);
    } 
    catch (Exception e) 
    {
      dBuff = new StringBuffer(Prefix);
      dBuff.append("Exception occurs during Step 2: ");
      dBuff.append(e.getMessage());
      OLogger.debug(dBuff);
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }
    // A RuntimeException from checkEmptyPatchList is taken to mean the list is empty. It becomes
    // warning OUI-67124 and a true return instead of propagating.
    try
    {
      NapplyProcessHelper.checkEmptyPatchList(patchesToApply);
    }
    catch (RuntimeException e)
    {
      StringBuffer buff = new StringBuffer("");
      // Model codes 1 and 2 choose the wording; any other code issues the warning with empty text.
      if(data.getModelCode()==1)
        buff.append("\nAfter skipping patches with missing components, there are no patches to apply.");
      else if(data.getModelCode() == 2)
      {
        buff.append("\nAfter skipping patches with missing components, lower (or) equal file versions, identical patches");
        buff.append("\nthere are no patches to apply.");
      }

      OLogger.warn("OUI-67124",
                    new Object[]{buff.toString()});
      return true;
    }
    return false;
  }
}
