/*
 * Sends debug output, stack traces and info lines to one java.util.logging logger, and prints user
 * lines and warnings straight to standard output. Message texts come from a resource bundle loaded
 * at class initialization, so a missing bundle fails the first use of the class.
 */
package oracle.opatch.opatchlogger;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging over one java.util.logging.Logger, and the message texts by id.
 */
public class OLogger {
    public static final Level FINE = Level.FINE;

    private static final Logger logger = Logger.getLogger("oracle.opatch");

    private static final ResourceBundle messages =
            ResourceBundle.getBundle("oracle.opatch.opatchlogger.messages");

    public static void debug(Object msg) {
        logger.log(Level.FINE, String.valueOf(msg));
    }

    public static void log(Level level, String msg) {
        logger.log(level, msg);
    }

    public static void printStackTrace(Throwable t) {
        logger.log(Level.FINE, t.toString(), t);
    }

    public static void printlnOnLog(String msg) {
        logger.log(Level.INFO, msg);
    }

    public static void println(String msg) {
        System.out.println(msg);
    }

    public static String getString(String id, Object[] args) {
        // The id leads the text, so id "X" with text "{0} is absent" and the argument "db" gives
        // "X: db is absent".
        return id + ": " + MessageFormat.format(messages.getString(id), args);
    }

    public static void warn(String id, Object[] args) {
        System.out.println("WARNING: " + getString(id, args));
    }
}
