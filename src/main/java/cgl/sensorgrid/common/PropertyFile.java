package cgl.sensorgrid.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads a properties file from the classpath. A missing file throws; the callers catch and print.
 */
public class PropertyFile {

    public static Properties loadProperties(String name) throws IOException {
        InputStream in = PropertyFile.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException(name + " is not on the classpath");
        }
        try {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        }
        finally {
            in.close();
        }
    }
}
