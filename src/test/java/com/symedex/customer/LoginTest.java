/*
 * Tests login against the stub's users. An empty password is rejected locally, a wrong one returns
 * the server's error and leaves the session empty, and the right one fills the session and opens
 * home with the stored profile. An existing session skips the login form.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends AppTest {

    /**
     * Fills both fields and taps login; checks that involve the server finish asynchronously.
     */
    private static void enter(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        SessionManager session = new SessionManager(context);
        LoginActivity activity = open(LoginActivity.class);

        enter(activity, "07700000001", "");
        // The empty-password check is local, so its toast is already set and no wait is needed.
        assertEquals("الرجاء إدخال رقم الهاتف وكلمة المرور", toast());

        enter(activity, "07700000001", "0000");
        // A wrong password needs a round trip to the server, so its toast has to be awaited.
        waitFor(() -> "رقم الهاتف أو كلمة المرور غير صحيحة".equals(toast()));
        assertFalse(session.isLoggedIn());

        enter(activity, "07700000001", "1234");
        waitFor(session::isLoggedIn);
        next(activity, MainActivity.class);
        assertEquals(1, session.getUserId());
        assertEquals("customer", session.getUserType());
        assertEquals(1, session.getTripsCount());

        MainActivity home = open(MainActivity.class);
        assertEquals("أحمد علي", text(home, R.id.tvUserName));
        assertEquals("07700000001", text(home, R.id.tvPhone));
        assertEquals("25000 د.ع", text(home, R.id.tvBalance));
        assertEquals("4.8 ★", text(home, R.id.tvRating));
    }

    @Test
    public void aLoggedInStartSkipsTheLogin() throws Exception {
        login(1);
        LoginActivity activity = open(LoginActivity.class);
        next(activity, MainActivity.class);
        // With a session already present, the login screen opens home and finishes itself.
        assertTrue(activity.isFinishing());
    }
}
