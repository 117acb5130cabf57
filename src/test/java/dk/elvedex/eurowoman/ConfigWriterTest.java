/*
 * Checks that the table config OrmLite writes for the classes listed in ViewerDatabaseConfigUtil
 * matches the raw resource the app ships, apart from its generation-date line.
 */
package dk.elvedex.eurowoman;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ConfigWriterTest {
    /**
     * The writer's output for its classes is the table config the app ships, one table each.
     */
    @Test
    public void writerWritesTheShippedConfig() throws Exception {
        // CLASSES is read by reflection, so the test always compares against the writer's own
        // list; setAccessible lets the read succeed even if the field is not public.
        Field field = Class.forName("ViewerDatabaseConfigUtil").getDeclaredField("CLASSES");
        field.setAccessible(true);
        Class<?>[] classes = (Class<?>[]) field.get(null);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        OrmLiteConfigUtil.writeConfigFile(written, classes);

        String shipped = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")), StandardCharsets.UTF_8);
        assertEquals(withoutDate(shipped), withoutDate(written.toString("UTF-8")));
        // Each table begins with one marker, so n markers split the text into n + 1 pieces: two
        // tables give three pieces, hence the minus one.
        assertEquals(classes.length, shipped.split("--table-start--").length - 1);
    }

    private static String withoutDate(String config) {
        return config.replaceAll("# generated on .*\n", "");
    }
}
