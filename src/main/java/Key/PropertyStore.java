/*
 * Keeps one process-wide Properties table, which a static block fills from the rows of
 * defaultTable when the class loads. The table then serves lookups with or without a fallback,
 * listing to a stream or writer, and key enumeration. All callers share that single instance, and
 * no method here adds entries after loading.
 */
package Key;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyStore {
    static final Properties properties = new Properties();
    private static final String[][] defaultTable = new String[][]{
            new String[]{
                    fromXorChars("".toCharArray()), fromXorChars("".toCharArray())},
            new String[]{
                    fromXorChars("".toCharArray()), ""},
            new String[]{
                    fromXorChars("".toCharArray()), ""}
    };

    static {
        // Each row is a key and value pair; a row whose key equals an earlier row's key replaces
        // that value.
        for (int i = 0; i < defaultTable.length; i++) {
            properties.put(defaultTable[i][0], defaultTable[i][1]);
        }
    }

    public static String getProperty(String key) {
        return properties.getProperty(key);
    }

    public static String getPropertyOrDefault(String key, String defaultValue) {
        // Returns defaultValue only when the key is absent from the table.
        return properties.getProperty(key, defaultValue);
    }

    public static void logStreamTo(PrintStream out) {
        properties.list(out);
    }

    public static void logWriterTo(PrintWriter writer) {
        properties.list(writer);
    }

    public static Enumeration getPropertyNames() {
        return properties.propertyNames();
    }

    // XOR each char with a repeating 5-value key
    private static String fromXorChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            // i % 5 cycles the key, so index 6 uses 53 and index 7 uses 68. XOR with the same
            // value undoes itself, so decoding a result again restores the input.
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        // intern hands back the pooled String equal to the decoded text.
        return new String(chars).intern();
    }
}
