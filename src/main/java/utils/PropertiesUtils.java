package utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    /**
     * The package of the market app stored for id in assets/market.properties, or null when none
     * is stored.
     */
    public static String getMarkeyName(Context context, String id) {
        Properties properties = new Properties();
        // Read anew on each call; a missing or unreadable file gives null.
        try (InputStream in = context.getAssets().open("market.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(id);
    }
}
