/*
 * Escapes the five predefined XML characters by chained replaces, so "a<b" becomes "a&lt;b"; a
 * null text throws NullPointerException.
 */
package oracle.opatch;

public class XMLConverter {

    /**
     * The text with the XML special characters written as entities; '&' goes first so the
     * entities added after it stay as they are.
     */
    public static String getXMLString(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
