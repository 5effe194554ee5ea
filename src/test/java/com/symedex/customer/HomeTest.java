/*
 * Tests the home screen. It checks that balance and rating are refreshed from the server, that the
 * image slider advances on a timer, and that the first unread notification is shown and marked
 * read on tap. It also checks that the pending-services card prefers a pending trip over a pending
 * delivery. Finally, it checks that each button opens its screen and that the restaurant
 * management button appears only for an owner account.
 */
package com.symedex.customer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

public class HomeTest extends AppTest {

    @Test
    public void refreshesBalanceAndRatingFromTheServer() throws Exception {
        SessionManager session = login(1);
        // The values change after login, so the session still holds the old ones. The screen can
        // show the new values only by fetching them, and the session is expected to be updated as
        // well.
        row("users", 1).put("balance", 30000).put("rating", 4.2);
        MainActivity home = open(MainActivity.class);
        waitFor(() -> text(home, R.id.tvBalance).equals("30000 د.ع"));
        assertEquals("4.2 ★", text(home, R.id.tvRating));
        assertEquals(30000, session.getBalance(), 0);
    }

    @Test
    public void theSliderShowsThreeImagesAndMovesOn() throws Exception {
        ViewPager2 slider = open(MainActivity.class).findViewById(R.id.imageSlider);
        // Three pages, one per drawable in the slider's array.
        assertEquals(3, slider.getAdapter().getItemCount());
        // The first child of ViewPager2 is its internal RecyclerView, and item lays it out so that
        // page 0 has a holder.
        ImageView first = item((RecyclerView) slider.getChildAt(0), 0).findViewById(R.id.sliderImage);
        assertEquals(R.drawable.file_000000009ccc720a848116a5d93bcf26, shadowOf(first.getDrawable()).getCreatedFromResId());

        // After 3 s the slider is on page 1, and after 6 more seconds it is back on 0. That means
        // two more steps, 1 to 2 and then 2 to 0, so it wraps after the last of the three pages.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slider.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, slider.getCurrentItem());
    }

    @Test
    public void theFirstUnreadNotificationShowsAndATapMarksItRead() throws Exception {
        login(1);
        MainActivity home = open(MainActivity.class);
        View card = home.findViewById(R.id.cardNotification);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("خصم 20%", text(home, R.id.tvNotificationTitle));
        assertEquals("على رحلتك القادمة", text(home, R.id.tvNotificationMessage));

        card.performClick();
        next(home, NotificationActivity.class);
        // The card is hidden as soon as it is tapped, before the server confirms; the read flag is
        // awaited separately below.
        assertEquals(View.GONE, card.getVisibility());
        waitFor(() -> row("notifications", 1).optInt("is_read") == 1);
    }

    @Test
    public void aPendingTripShowsBeforeAPendingDelivery() throws Exception {
        login(1);
        // User 1 gets both an accepted trip 7 with driver 2 and a pending delivery 3; the card is
        // expected to show the trip.
        StubServer.table("trips").put(new JSONObject("{id: 7, user_id: 1, driver_id: 2, status: 'accepted'}"));
        StubServer.table("deliveries").put(new JSONObject("{id: 3, user_id: 1, driver_id: 0, status: 'pending'}"));
        MainActivity home = open(MainActivity.class);
        View card = home.findViewById(R.id.cardPendingServices);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("🚖 تم قبول طلبك، السائق في طريقه - حسين كريم", text(home, R.id.tvPendingServicesInfo));

        card.performClick();
        // The tap routes to trip tracking with id 7, not to the delivery.
        assertEquals(7, next(home, TrackTripActivity.class).getIntExtra("trip_id", 0));
    }

    @Test
    public void theButtonsOpenTheirScreensAndManageIsForOwners() throws Exception {
        login(1);
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.btnAccount).performClick();
        next(home, ProfileActivity.class);
        home.findViewById(R.id.btnNotification).performClick();
        next(home, NotificationActivity.class);
        home.findViewById(R.id.cardTaxi).performClick();
        // The taxi card passes type "taxi", which RequestRideActivity sends with the ride request.
        assertEquals("taxi", next(home, RequestRideActivity.class).getStringExtra("type"));
        home.findViewById(R.id.cardFood).performClick();
        next(home, RestaurantsListActivity.class);
        home.findViewById(R.id.cardDelivery).performClick();
        next(home, DeliveryRequestActivity.class);
        // Stub user 1 does not get the manage button, while stub user 4, logged in below, does.
        assertEquals(View.GONE, home.findViewById(R.id.btnManageRestaurant).getVisibility());

        // Logging in again overwrites the session, and the new home screen reads that session.
        login(4);
        MainActivity owner = open(MainActivity.class);
        View manage = owner.findViewById(R.id.btnManageRestaurant);
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        next(owner, MyRestaurantActivity.class);
    }
}
