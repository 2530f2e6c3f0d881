/*
 * Base class for one patch action. Each action records its owning component, the line number it
 * was read from, its raw entry text, a no-op flag, a delayed-execution flag and apply and rollback
 * success flags, while subclasses supply the paths, names and new-file test. Actions sort by line
 * number through compareTo. Static helpers compare two streams by SHA-256 digest and turn bytes
 * into uppercase hex.
 */
package oracle.opatch;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

public abstract class PatchAction implements Comparable {
    final static int SIZE=2048;
    /**
     * One static array of SIZE bytes that every fileCompare call reuses as its read buffer,
     * whichever instance or thread makes the call.
     */
    static byte[] BUFF = new byte[SIZE];
    protected PatchComponent owningComp = null;
    /**
     * Starts true in every constructor, and makeNoOp changes nothing here, so only subclasses can
     * clear it.
     */
    protected boolean  noOp = true;
    protected int   lineNumber = 0;
    private String rawActionEntry = "n/a";
    protected void makeNoOp() {
    }
    public boolean isNoOp() {
        return noOp;
    }
    private boolean delayActionExecution = false;
    protected String getRawActionEntry(){
        return this.rawActionEntry;
    }
    protected int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID) throws RuntimeException {
        return 0;
    };
    protected String getReversedRawActionEntry(){ //reverse the special xml char, not origin entry
        return XMLConverter.getXMLString(this.rawActionEntry);
    }
    protected void setRawActionEntry(String entry) {
        // When OPatchEnv.isLoadPoh() is true the new entry is dropped and rawActionEntry keeps its
        // old value, "n/a" unless set before.
        if (OPatchEnv.isLoadPoh()) return;
        this.rawActionEntry = entry;
    }
    // When initially created, assume everything fine.
    protected boolean appliedOK = true;
    protected boolean rollbackOK = true;
    Component component;

    public PatchAction() {
        noOp = true;
    }

    public PatchAction(PatchComponent pc, int lineNumber) {
        this.owningComp = pc;
        this.lineNumber = lineNumber;
    }
    // Constructor
    public PatchAction(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getOwningComponentDesc() {
        String desc;
        // With a component named "db" at version "19.0" the description is "db, 19.0".
        if (this.owningComp!=null) {
            String name = this.owningComp.getName();
            String ver = this.owningComp.getVersion();
            StringBuffer buff = new StringBuffer(name);
            buff.append(", ");
            buff.append(ver);
            desc=buff.toString();
        } else {
            desc="No Owning Component";
        }
        return desc;
    }

    public abstract String getChildPath();

    public abstract String getParentFilePath(String oracleHomePath);

    /**
     * Gives a list with one array {child path, parent path}, or an empty list when either path is
     * the empty string; a null path still passes this test, since "".equals(null) is false.
     */
    public ArrayList getFilesTouched(String oracleHomePath){
        String[] paths = new String[2];
        paths[0]=getChildPath();
        paths[1]=getParentFilePath(oracleHomePath);
        if( !"".equals(paths[0]) && !"".equals(paths[1]) ){
            ArrayList result = new ArrayList();
            result.add(paths);
            return result;
        } else {
            return new ArrayList();
        }
    }

    public long getSpaceNeeded(String patchLocation) {
        return 0;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    //TO BE OVERRIDDEN
    public abstract String getActionName();

    //TO BE OVERRIDDEN
    public abstract String getActionDesc();

    //TO BE OVERRIDDEN
    public abstract boolean isNewFile(String oracleHomePath, String filePath, boolean isPatchApplied);

    // Methods
    public boolean isExecutionDelayed() {
        return this.delayActionExecution;
    }

    public void setDelayExecution(boolean in) {
        this.delayActionExecution = in;
    }

    // Methods
    public boolean isAppliedOK() {
        return this.appliedOK;
    }

    public void setApplyFailed() {
        this.appliedOK = false;
    }

    public boolean isRollbackOK() {
        return this.rollbackOK;
    }

    public void setRollbackFailed() {
        this.rollbackOK = false;
    }

    /**
     * Sorts by source line number, for example 5 against 9 gives -1; any object that is not a
     * PatchAction also gives -1, so it sorts after this action.
     */
    public int compareTo(Object obj) {
        if ( !(obj instanceof PatchAction)) {
            return -1;
        }
        PatchAction pa = (PatchAction) obj;
        int itsLineNumber = pa.getLineNumber();
        if (this.lineNumber == itsLineNumber) {
            return 0;
        } else if ( this.lineNumber > itsLineNumber) {
            return 1;
        } else if ( this.lineNumber < itsLineNumber) {
            return -1;
        }
        return -1;
    }


    // A check method to see if two streams have identical content
    public static boolean fileCompare(InputStream stream1, InputStream stream2) throws IOException {
        int len = 0;
        MessageDigest digest1 = null;
        MessageDigest digest2 = null;

        try {
            digest1 = MessageDigest.getInstance("SHA-256");
            digest2 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            StringBuffer msg = new StringBuffer("PatchAction:fileCompare() failed: ");
            msg.append(e.getMessage());
            RuntimeException re =  new RuntimeException(msg.toString());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        // Each stream is read to its end, one after the other, into its own digest; neither stream
        // is closed here.
        while ((len = stream1.read(BUFF)) >= 0) {
            digest1.update(BUFF, 0, len);
        }
        while ((len = stream2.read(BUFF)) >= 0) {
            digest2.update(BUFF, 0, len);
        }

        byte[] hash1 = digest1.digest();
        byte[] hash2 = digest2.digest();

        String checkSum1 = PatchAction.getHex(hash1);
        String checkSum2 = PatchAction.getHex(hash2);

        StringBuffer buff = new StringBuffer("CheckSum of 2 streams are ");
        buff.append(checkSum1);
        buff.append(" and ");
        buff.append(checkSum2);
        buff.append(" and they are ");

        // The digests are compared, not the bytes, so the result depends only on the two SHA-256
        // values; the debug line shows both checksums.
        boolean equal = MessageDigest.isEqual(hash1, hash2);
        buff.append(equal? "" : "not ");
        buff.append("equal");
        OLogger.debug(buff.toString());

        return equal;
    }

    /**
     * Each byte gives two characters, high nibble first: 0x3A gives "3A", and -1 gives "FF"
     * because the masks drop the sign bits; null input returns null.
     */
    public static String getHex( byte[] raw ) {
        String HEXES = "0123456789ABCDEF";
        if ( raw == null ) {
            return null;
        }
        final StringBuilder hex = new StringBuilder( 2 * raw.length );
        for ( int i = 0; i < raw.length; i++ ) {
            final byte b = raw[i];
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt(b & 0x0F));
        }
        return hex.toString();
    }

    /**
     * Logs at FINE level with the action name of pa, not of this action, for example "copy failed:
     * failed to update "dst" with updated "src"".
     */
    public void printVerificationFailure(PatchAction pa, String src, String dst ) {
        StringBuffer buff = new StringBuffer("     " +pa.getActionName()+" failed: ");
        buff.append("failed to update \"");
        buff.append(dst);
        buff.append("\" with updated \"");
        buff.append(src);
        buff.append("\"");
        OLogger.log(OLogger.FINE, buff.toString());
    }
}
