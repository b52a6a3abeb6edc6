/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads resources from the class path.
 */
public class ResourceUtil {

    /**
     * Loads a properties file from the class path.
     * @param path resource path such as "jp/almedor/js.properties"
     * @return the properties read
     */
    public static Properties getProperties(String path) {
        Properties props = new Properties();
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("resource not found: " + path);
        }
        try {
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return props;
    }
}
