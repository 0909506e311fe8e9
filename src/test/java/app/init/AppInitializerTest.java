/*
 * Checks that AppInitializer starts only the components whose metadata value equals the app's
 * marker string, runs each dependency before the component that needs it, and fails with a
 * StartupException on a component that depends on itself. The three small initializers record
 * their create calls in a shared list, so the order in which they ran can be read afterwards.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.tornerix.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Static, so it is shared by every instance the initializer creates and keeps the order of
     * create calls.
     */
    static final List<String> created = new ArrayList<>();

    public static class Base implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add("base");
            return "base";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Top implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add("top");
            return "top";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Depends on Base, so Base has to be created first.
            return Collections.singletonList(Base.class);
        }
    }

    public static class Loop implements Initializer<String> {
        @Override
        public String create(Context context) {
            return "loop";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Depends on itself, the shortest possible cycle.
            return Collections.singletonList(Loop.class);
        }
    }

    @Test
    public void componentsFromMetadataStartAfterTheirDependencies() {
        Context context = RuntimeEnvironment.getApplication();
        // Only metadata entries whose value equals this marker are taken as components.
        String marker = context.getString(R.string.cw_initializer_metadata_value);
        Bundle metadata = new Bundle();
        metadata.putString(Top.class.getName(), marker);
        // Base has another value, so it is not found as a component on its own; it runs only as
        // Top's dependency.
        metadata.putString(Base.class.getName(), "something else");

        AppInitializer initializer = new AppInitializer(context);
        initializer.discoverComponents(metadata);
        // Base is created before Top, and once only, though it is both listed in the metadata and
        // needed by Top.
        assertEquals(Arrays.asList("base", "top"), created);
        // The result of each create is kept under its initializer class.
        assertEquals("base", initializer.components.get(Base.class));

        Bundle loop = new Bundle();
        loop.putString(Loop.class.getName(), marker);
        // A fresh initializer, so components from the first run cannot hide the cycle.
        StartupException error = assertThrows(StartupException.class, () -> new AppInitializer(context).discoverComponents(loop));
        assertTrue(error.getCause().getMessage().contains("Cycle detected"));
    }
}
