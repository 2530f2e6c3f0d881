/*
 * Holds a component's name and version, fixed at construction; PrereqAPI treats a component as
 * installed only when both strings equal an inventory line's first two fields.
 */
package oracle.opatch;

/**
 * A component installed in a home, by name and version.
 */
public class Component {
    private String name;
    private String version;

    public Component(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }
}
