/*
 * Checks that logStreamTo prints a property put into the shared static map as name=value.
 */
package Key;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class PropertyStoreTest {

    @Test
    public void logStreamToListsAPropertyPut() {
        PropertyStore.properties.put("listed.name", "listed value");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            PropertyStore.logStreamTo(new PrintStream(bytes, true));
        } finally {
            // Removing the entry in finally leaves the static map as it was for other tests, even
            // if printing throws.
            PropertyStore.properties.remove("listed.name");
        }
        assertTrue(bytes.toString().contains("listed.name=listed value"));
    }
}
