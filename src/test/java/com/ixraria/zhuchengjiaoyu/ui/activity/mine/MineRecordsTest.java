package com.ixraria.zhuchengjiaoyu.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder.MyOrderActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder.MyOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The mine page's records: orders, study report, teacher, study materials (from the mine page and
 * the home tab), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
    }

    /** A new user whose phone the seed has an unconfirmed order for confirms it. */
    @Test
    public void newUserConfirmsHisOrder() {
        TestServer.loginNewUser(app, "13900139000");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals("李四", text(row, R.id.user_name_text));
        assertEquals("2680", text(row, R.id.money_text));
        assertEquals("建设工程经济...", text(row, R.id.subject_text));

        row.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("OrderInfoDialogFragment");
        View sheet = dialog.getView();
        assertEquals("2680（元）", text(sheet, R.id.real_amount_text_view));
        assertEquals("不包含面授", text(sheet, R.id.real_instruction_text_view));
        assertEquals("至2026-12-31", text(sheet, R.id.tv_time));
        sheet.findViewById(R.id.positive_text_view).performClick();
        waitUntil(() -> "确认成功".equals(toast()), "confirmed");
        assertFalse(dialog.isAdded());

        // The server keeps it: a new list opens the confirmed order's details.
        MyOrderActivity again = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        row(again.findViewById(R.id.recyclerView), 0).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(MyOrderDetailActivity.class, detail).setup().get();
        assertEquals("2680  (元)", text(details.getWindow().getDecorView(), R.id.money_text));
        assertEquals("否", text(details.getWindow().getDecorView(), R.id.mianshou_text));
    }

    // ------------------------------------------------------------------ helpers

    private View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, "list rows");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest toast's text: Util.t's plain toasts and utilcode ToastUtils' (its text in android.R.id.message). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier done, String what) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
