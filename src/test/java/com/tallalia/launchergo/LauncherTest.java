package com.tallalia.launchergo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsWithOnePage() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        assertNotNull(launcher.getWorkspace().getCurrentCellLayout());
        assertEquals(1, launcher.getWorkspace().getScreenOrder().size());
    }
}
