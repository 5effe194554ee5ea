/*
 * Base class for the Robolectric tests. Before each test it restarts the stub server with fresh
 * state and empties the cart. Its helpers log in as a stub user, look up stub rows, pump the main
 * looper until Volley replies land, launch activities and read text from views and toasts. They
 * also check the next started screen and lay out a RecyclerView so its rows exist. Subclasses use
 * them in order: log in, open a screen, act, wait, then assert.
 */
package com.symedex.customer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The tests' one helper: the stub with fresh state, a logged-in user, waiting, and reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshStub() throws Exception {
        // Restarting the stub before each test keeps rows added by one test out of the next.
        StubServer.start(null);
        // The cart is a singleton that lives across tests in the same process, so it has to be
        // cleared explicitly.
        CartManager.getInstance(context).clear();
    }

    /** Keeps the stub's user in the session, as LoginActivity does. */
    protected SessionManager login(int userId) throws Exception {
        // The session is filled from the stub's users row, so values asserted on screen come from
        // the same data the server returns.
        JSONObject user = row("users", userId);
        SessionManager session = new SessionManager(context);
        session.createSession(userId, user.getInt("unique_id"), user.getString("name"), user.getString("phone"),
                user.getDouble("balance"), user.getDouble("rating"), 1, user.getString("user_type"));
        return session;
    }

    /**
     * Searches the table linearly by "id" and returns null when no row matches. A caller that
     * chains put or getInt onto a missing id therefore throws NullPointerException.
     */
    protected static JSONObject row(String table, int id) {
        JSONArray rows = StubServer.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt("id") == id) return rows.optJSONObject(i);
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most about five seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of about 10 ms, roughly five seconds in all. Each round runs the
        // callbacks posted to the main looper, and the sleep gives Volley's background threads
        // time to deliver replies.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final assert turns a timeout into a test failure instead of letting the test carry
        // on.
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so polling that starts in
        // onResume is already running.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(context, type));
    }

    protected static String text(View view, int id) {
        TextView textView = view.findViewById(id);
        return textView.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity started, checked to be of the given class. */
    protected static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails if the started screen is of another class. The started intent is taken off
        // Robolectric's queue, so a second call checks the screen started after it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The laid-out row at a position of a list. */
    protected static View item(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself. Measuring and laying out at 1080 by 4000
        // px creates the holders for the positions that fit. A position beyond that area has no
        // holder, so the next line would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
