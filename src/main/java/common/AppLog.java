package common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A utility class that handles application logging.
 */
public final class AppLog {

    /**
     * Log4J logger
     */
    private static final Logger logger = LogManager.getRootLogger();

    /**
     * Log an INFO level message.
     *
     * @param message the string to log.
    */
    public static void logInfo(String message) {
        logger.info(message);
    }

    /**
     * Log an ERROR level message.
     * @param message the string to log.
    */
    public static void logError(String message) {
       logger.error(message);
    }

    /**
     * Log an ERROR level message.
     * @param message the error message.
     * @param ex the exception to log.
     */
    public static void logException(String message, Throwable ex) {
        logger.error(message, ex);
    }

}
