/*
 * Adds the required flag to a component; OPatchUtilHelper sets it from an "R" third field, and
 * only required components are reported as missing.
 */
package oracle.opatch;

/**
 * A component a patch applies to; a required one must be installed in the home.
 */
public class PatchComponent extends Component {
    private boolean required;

    public PatchComponent(String name, String version, boolean required) {
        super(name, version);
        this.required = required;
    }

    public boolean isRequired() {
        return this.required;
    }
}
