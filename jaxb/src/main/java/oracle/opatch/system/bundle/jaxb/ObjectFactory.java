package oracle.opatch.system.bundle.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java content class in the oracle.opatch.system.bundle.jaxb package
 * 
 */
@XmlRegistry
public class ObjectFactory {

	
	/**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: oracle.opatch.system.bundle.jaxb
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Bundle.Automation }
     * 
     */
    public Bundle.Automation createBundleAutomation() {
        return new Bundle.Automation();
    }

    /**
     * Create an instance of {@link Bundle }
     * 
     */
    public Bundle createBundle() {
        // JAXB can create a Bundle through this registry while unmarshalling, and every call
        // returns a new instance, so two documents never share one object.
        return new Bundle();
    }

    /**
     * Create an instance of {@link Bundle.Entities.Entity }
     * 
     */
    public Bundle.Entities.Entity createBundleEntitiesEntity() {
        return new Bundle.Entities.Entity();
    }
    
    /**
     * Create an instance of {@link Bundle.Entities.Entity.Target }
     * 
     */
    public Bundle.Entities.Entity.Target createBundleEntitiesEntityTarget() {
        // Target is nested two levels inside Bundle but still needs its own method here, because
        // JAXB builds nested classes through this registry too.
        return new Bundle.Entities.Entity.Target();
    }

    /**
     * Create an instance of {@link Bundle.Entities }
     * 
     */
    public Bundle.Entities createBundleEntities() {
        return new Bundle.Entities();
    }
    
    /**
     * Create an instance of {@link Bundle.Fvalue }
     * 
     */
    public Bundle.Fvalue createBundleFvalue() {
        return new Bundle.Fvalue();
    }
}
