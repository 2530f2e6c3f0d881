/*
 * Parses a small bundle string through a context built from ObjectFactory. It checks that empty
 * child elements still produce objects and that repeated entity and target elements land in the
 * lazily created lists.
 */
package oracle.opatch.system.bundle.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class BundleTest {

    @Test
    public void unmarshalsEntitiesAndTargetsThroughObjectFactory() throws Exception {
        String xml = "<bundle><automation/>"
                + "<entities><entity><target/><target/></entity><entity/></entities>"
                + "<fvalue/></bundle>";
        Bundle bundle = (Bundle) JAXBContext.newInstance(ObjectFactory.class)
                .createUnmarshaller().unmarshal(new StringReader(xml));

        assertNotNull(bundle.getAutomation());
        assertNotNull(bundle.getFvalue());
        assertEquals(2, bundle.getEntities().getEntity().size());
        assertEquals(2, bundle.getEntities().getEntity().get(0).getTarget().size());
        // The second entity has no target element, so its list comes from the getter's lazy
        // creation and is empty.
        assertEquals(0, bundle.getEntities().getEntity().get(1).getTarget().size());
    }
}
