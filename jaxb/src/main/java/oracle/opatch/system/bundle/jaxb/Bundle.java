/*
 * JAXB mapping of a bundle file, bound by field: each field's name is its element name, and a
 * field stays null when its element is absent. Automation, Target and Fvalue declare no fields, so
 * only the presence of those elements is captured and their content is dropped. Entities and
 * Entity hold repeated children in lists that their getters create on the first call.
 */
package oracle.opatch.system.bundle.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the system bundle file: automation, entities and fvalue children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "bundle")
public class Bundle {

    protected Bundle.Automation automation;
    protected Bundle.Entities entities;
    protected Bundle.Fvalue fvalue;

    public Bundle.Automation getAutomation() {
        return automation;
    }

    public Bundle.Entities getEntities() {
        return entities;
    }

    public Bundle.Fvalue getFvalue() {
        return fvalue;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Automation {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Entities {

        protected List<Bundle.Entities.Entity> entity;

        /**
         * The live list: changes to it are present in the JAXB object.
         */
        public List<Bundle.Entities.Entity> getEntity() {
            // Creating the list here means an entities element with no entity children, or an
            // Entities built by hand, still yields an empty, writable list rather than null.
            if (entity == null) {
                entity = new ArrayList<Bundle.Entities.Entity>();
            }
            return this.entity;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Entity {

            protected List<Bundle.Entities.Entity.Target> target;

            /**
             * The live list: changes to it are present in the JAXB object.
             */
            public List<Bundle.Entities.Entity.Target> getTarget() {
                if (target == null) {
                    target = new ArrayList<Bundle.Entities.Entity.Target>();
                }
                return this.target;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            public static class Target {
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Fvalue {
    }
}
