/*
 * Checks under Robolectric that the first-launch flag starts true and that setting it false is
 * seen by a separate PrefManager built afterwards on the same application context.
 */
package com.welletro.relax;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {
    @Test
    public void firstLaunchFlagIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new PrefManager(app).isFirstTimeLaunch());

        // Each call uses a fresh instance, so the final assertion shows the change outlives the
        // object that made it.
        new PrefManager(app).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
    }
}
