/*
 * Robolectric tests of LayoutUtils: the grid column count for a given screen width, and the check
 * that the app's package is present.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutUtilsTest {

    /**
     * At 960dp wide, 860dp remain after the 100dp reserved, and 860 / 150 is 5.73, which is
     * truncated to 5.
     */
    @Test
    @Config(qualifiers = "w960dp")
    public void columnsFillTheWidthBesideThePopList() {
        // (960dp - 100dp) / 150dp
        assertEquals(5, LayoutUtils.computeColumnCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void appHasItsPackage() {
        assertTrue(LayoutUtils.hasAppPackage(RuntimeEnvironment.getApplication()));
    }
}
