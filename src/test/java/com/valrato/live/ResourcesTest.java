/*
 * Checks under Robolectric that the app's resources match the R classes the code is compiled
 * against. The splash layout must inflate with the views the code looks up, and the app name must
 * read as expected. Every R.type.name reference in the main Java sources must resolve to a
 * resource of that type and name. The second test reads the sources from disk relative to the
 * working directory, so it expects to run from the module folder that holds src/main/java.
 */
package com.valrato.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void splashLayoutInflatesWithTheIdsOfR() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(R.layout.activity_start, null);
        for (int id : new int[] { R.id.rl_baner, R.id.jump_baner, R.id.iv_baner, R.id.goin_baner, R.id.tv_last_time }) {
            // The id's entry name is the failure message, so a missing view is reported by its
            // name.
            assertNotNull(app.getResources().getResourceEntryName(id), root.findViewById(id));
        }
        assertEquals("测测", app.getString(R.string.app_name));
    }

    /** Every R.type.name the code names, also across a line break, is in the apk under its id in R. */
    @Test
    public void everyResourceTheCodeNamesHasAValue() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The lookbehind skips references qualified by a package or by a longer identifier, such
        // as android.R.id.x or MyR.id.x. Whitespace is allowed around both dots, so a reference
        // split across lines still matches.
        Pattern ref = Pattern.compile("(?<![\\w.])R\\s*\\.\\s*(\\w+)\\s*\\.\\s*(\\w+)");
        Set<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String code = new String(Files.readAllBytes(file), "UTF-8");
                // A file that imports the library's R resolves its references against that class;
                // every other file resolves them against the app's own R.
                String r = code.contains("import com.valrato.cecelib.R;") ? "com.valrato.cecelib.R$" : "com.valrato.live.R$";
                for (Matcher m = ref.matcher(code); m.find(); ) {
                    // A second part of "class" is a class literal, not a resource field, so it is
                    // skipped.
                    if (m.group(2).equals("class")) {
                        continue;
                    }
                    // If R lacks the type or the name, reflection throws and fails the test
                    // outright instead of adding to missing.
                    Object value = Class.forName(r + m.group(1)).getField(m.group(2)).get(null);
                    boolean styleable = m.group(1).equals("styleable");
                    // A styleable value is either an int[] of attribute ids, each of which is only
                    // checked to exist, or an int index into such an array, which is no resource
                    // id and gets no check. Any other value is a single id.
                    for (int id : value instanceof int[] ? (int[]) value : styleable ? new int[0] : new int[] {(int) value}) {
                        try {
                            String name = res.getResourceName(id);
                            // Every name must resolve in the com.valrato.live package under the
                            // same type and name, including names reached through the cecelib R.
                            if (!styleable && !name.equals("com.valrato.live:" + m.group(1) + "/" + m.group(2))) {
                                missing.add(m.group() + " is " + name);
                            }
                        } catch (Resources.NotFoundException e) {
                            // Whitespace is removed so that a reference split over lines is
                            // reported in one form.
                            missing.add(m.group().replaceAll("\\s", ""));
                        }
                    }
                }
            }
        }
        // Comparing the TreeSet's text with "[]" puts every missing reference, sorted, into the
        // failure message.
        assertEquals("[]", missing.toString());
    }
}
