/*
 * Checks the restaurant list built from the stub backend's seeded data: the first row's name,
 * address, rating, likes and stars, and that tapping its card opens the menu with the restaurant's
 * fields as extras. With empty tables, the list hides and the empty message shows.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import server.StubServer;

public class RestaurantsListTest extends AppTest {

    @Test
    public void showsTheRestaurantsAndOpensOneMenu() throws Exception {
        // No login here, unlike the other restaurant tests.
        RestaurantsListActivity activity = open(RestaurantsListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View row = item(list, 0);
        assertEquals("مطعم الريف", text(row, R.id.tvRestaurantName));
        assertEquals("بغداد - الكرادة", text(row, R.id.tvRestaurantAddress));
        assertEquals("4.5", text(row, R.id.tvRatingValue));
        assertEquals("1", text(row, R.id.tvLikesCount));
        // A 4.5 rating is expected to fill the fourth star and leave the fifth empty.
        ImageView star4 = row.findViewById(R.id.star4), star5 = row.findViewById(R.id.star5);
        assertEquals(R.drawable.ic_star_filled, shadowOf(star4.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_empty, shadowOf(star5.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmptyMessage).getVisibility());

        row.findViewById(R.id.cardView).performClick();
        Intent intent = next(activity, RestaurantMenuActivity.class);
        assertEquals(1, intent.getIntExtra("restaurant_id", 0));
        assertEquals("مطعم الريف", intent.getStringExtra("restaurant_name"));
        assertEquals("بغداد - الكرادة", intent.getStringExtra("restaurant_address"));
        // The image extra arrives as an empty string, not null.
        assertEquals("", intent.getStringExtra("restaurant_image"));
    }

    @Test
    public void noRestaurantsShowsTheEmptyMessage() throws Exception {
        // Reloads the stub's state with empty tables; the server keeps running, so the app's
        // requests reach the new data.
        StubServer.start("{\"restaurants\": [], \"products\": [], \"likes\": [], \"ratings\": []}");
        RestaurantsListActivity activity = open(RestaurantsListActivity.class);
        waitFor(() -> activity.findViewById(R.id.tvEmptyMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
