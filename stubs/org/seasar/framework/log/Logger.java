/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.log;

/**
 * A logger per class, handing on to java.util.logging.
 */
public class Logger {

    java.util.logging.Logger logger_;

    Logger(Class<?> clazz) {
        logger_ = java.util.logging.Logger.getLogger(clazz.getName());
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }
}
