/*
 * Checks the exam calendar end to end for one logged-in student: from the home tab's calendar
 * entry, through the started route, to the calendar screen and its region popup. Screens are
 * reached by taking each started Intent and building the next activity from it, and a local
 * waitUntil runs the main looper until a condition holds. The test reads label texts through the
 * small text helper, which takes either a View or an Activity. It checks the first region's dates
 * and its bulletin link, then picks another region from the popup and waits for that region's
 * reload.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.examcalendar.ExamCalendarActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The exam calendar, opened from the home tab through its ARouter route by a logged-in
 * student: the located region's dates, another region chosen, a link to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamCalendarTest {

    @Test
    public void calendarShowsTheDatesOfTheChosenRegion() {
        Application app = RuntimeEnvironment.getApplication();
        // The user must be logged in before HomeActivity is built, because the home tab's first
        // load uses that login.
        TestServer.loginNewUser(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = home.getCurrentFragment().getView();
        // The home tab's title shows only after its data arrives, so its entries are ready to tap.
        waitUntil(() -> "一级建造师".equals(text(tab, R.id.title_text_view)), "home tab");
        tab.findViewById(R.id.calendar_constraint_layout).performClick();
        Intent[] next = new Intent[1];
        // The route may start its activity only after the main looper runs, so the started intent
        // is polled for; the array carries it out of the lambda.
        waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, "calendar route");
        assertEquals(ExamCalendarActivity.class.getName(), next[0].getComponent().getClassName());

        ExamCalendarActivity calendar = Robolectric.buildActivity(ExamCalendarActivity.class, next[0]).setup().get();
        // The scroll view is checked for null first, because the condition can run before the
        // screen's content is shown.
        waitUntil(() -> calendar.findViewById(R.id.nested_scroll_view) != null && calendar.findViewById(R.id.nested_scroll_view).isShown(), "calendar");
        assertEquals("一级建造师", text(calendar, R.id.intention_text_view));
        assertEquals("北京地区", text(calendar, R.id.region_text_view));
        assertEquals("2024-06-18至2024-06-28", text(calendar, R.id.apply_time_text_view2));
        assertEquals("北京市2024年一建报名公告>>", text(calendar, R.id.apply_bulletin_text_view2));
        assertEquals("2024-09-07至2024-09-08", text(calendar, R.id.exam_entrance_text_view2));
        assertEquals("60分（满分100分）>>", text(calendar, R.id.check_entrance_text_view2));

        calendar.findViewById(R.id.apply_bulletin_constraint_layout).performClick();
        Intent page = shadowOf(calendar).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The link opens WebActivity, and its title extra is the link's text without the trailing
        // ">>".
        assertEquals("北京市2024年一建报名公告", page.getStringExtra("title"));

        // Shanghai has only the sign-up dates: the exam and check stages ask to contact the teacher.
        calendar.findViewById(R.id.region_constraint_layout).performClick();
        PopupWindow regions = shadowOf(app).getLatestPopupWindow();
        RecyclerView groups = regions.getContentView().findViewById(R.id.recyclerView);
        // A RecyclerView creates its row holders only when it is laid out, and the popup's list
        // gets no layout pass here, so it is measured and laid out by hand at 1080 by 1920.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        // Row 1 of the popup holds a grid of regions; its item at position 1 is the one the
        // following checks expect to read as Shanghai.
        GridView all = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview);
        all.performItemClick(null, 1, 1);
        // The region label changes at once on the click, while the dates come only after the new
        // request, which is why only these are waited for.
        assertEquals("上海地区", text(calendar, R.id.region_text_view));
        waitUntil(() -> "2024-06-20至2024-06-30".equals(text(calendar, R.id.apply_time_text_view2))
                && calendar.findViewById(R.id.nested_scroll_view).isShown(), "Shanghai dates");
        assertEquals(View.GONE, calendar.findViewById(R.id.exam_time_constraint_layout).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.exam_contact_text_view).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.check_contact_text_view).getVisibility());
    }

    /**
     * The same lookup serves views and activities; any other kind of root throws a
     * ClassCastException.
     */
    private static String text(Object root, int id) {
        View view = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void waitUntil(BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            // The looper is run before each check, so tasks already posted count for the first
            // check; each failed check then sleeps 20 ms until the 30-second deadline, and the
            // timeout message names what was awaited.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
