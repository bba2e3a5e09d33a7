/*
 * Runs the first-launch path under Robolectric. It checks that the application object is MyApp and
 * the launcher intent targets WelcomeActivity. It then walks the four-page guide to its last page
 * and taps the button shown only there. It expects HomeActivity to start with a visible fragment,
 * WelcomeActivity to finish and the "welcome" preference to be true. A second launch with the same
 * intent must then finish at once and start HomeActivity directly.
 */
package com.ixraria.zhuchengjiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The start: MyApp, the launcher's first guide page, the last page's button to the main screen,
     * and no guide on the next launch.
     */
    @Test
    public void launcherShowsTheGuideAndItsLastPageOpensTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        Fragment first = welcome.getSupportFragmentManager().getFragments().get(0);
        // The first page hides the button.
        assertEquals(View.GONE, first.getView().findViewById(R.id.view2).getVisibility());

        // Jumps without animation; idling lets the pager attach the last page's fragment.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the page whose arguments carry show=true rather than relying on the fragment
        // list's order.
        View last = welcome.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getBoolean("show")).findFirst().get().getView();
        View button = last.findViewById(R.id.view2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Both the preference file and the key are named "welcome".
        assertTrue(app.getSharedPreferences("welcome", Context.MODE_PRIVATE).getBoolean("welcome", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The main screen must show a fragment that is added and not hidden.
        assertTrue(home.getCurrentFragment().isAdded());
        assertFalse(home.getCurrentFragment().isHidden());

        // A second launch of the same version goes straight to the main screen.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // With the flag stored, WelcomeActivity finishes during setup and starts HomeActivity.
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
