/*
 * Checks what a single launch of the game activity sets up. The application reports ready, the
 * content's first child is the cocos2d-x GL view, the window keeps the screen on, the static
 * context points at this activity, and the package name is the game's.
 */
package com.garrobex.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsTheGlViewKeepsTheScreenOnAndSetsTheContext() {
        TestCCandroid activity = Robolectric.buildActivity(TestCCandroid.class).setup().get();
        assertTrue(GameApplication.isReady());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The masked flags are non-zero only if FLAG_KEEP_SCREEN_ON is set on the window.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertSame(activity, TestCCandroid.context);
        assertEquals("com.marblecandys.kuma", activity.getPackageName());
    }
}
