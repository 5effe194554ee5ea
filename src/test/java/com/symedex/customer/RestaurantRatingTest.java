/*
 * Checks likes and star ratings on the first restaurant row for user 1. A like raises the count
 * once and survives a reload, while a second like is refused; a later star replaces the user's
 * earlier rating rather than adding one.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import server.StubServer;

public class RestaurantRatingTest extends AppTest {

    private RecyclerView openList() throws Exception {
        login(1);
        RecyclerView list = open(RestaurantsListActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * Always reads row 0; the id picks which ImageView, and Robolectric's shadow gives the
     * drawable resource it was created from.
     */
    private static int image(RecyclerView list, int id) {
        return shadowOf(((ImageView) item(list, 0).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likesARestaurantOnce() throws Exception {
        RecyclerView list = openList();
        assertEquals(R.drawable.ic_like_empty, image(list, R.id.ivLike));

        item(list, 0).findViewById(R.id.likeLayout).performClick();
        waitFor(() -> text(item(list, 0), R.id.tvLikesCount).equals("2"));
        assertEquals(R.drawable.ic_like_filled, image(list, R.id.ivLike));
        assertEquals(2, StubServer.table("likes").length());

        // A fresh screen reloads from the server, so the filled heart here comes from stored
        // state, not from the earlier tap.
        RecyclerView reopened = openList();
        assertEquals(R.drawable.ic_like_filled, image(reopened, R.id.ivLike));
        item(reopened, 0).findViewById(R.id.likeLayout).performClick();
        assertEquals("لقد قمت بإعطاء لايك لهذا المطعم مسبقاً", toast());
        assertEquals(2, StubServer.table("likes").length());
    }

    @Test
    public void aStarRatesAndANewRatingReplacesTheOld() throws Exception {
        RecyclerView list = openList();
        item(list, 0).findViewById(R.id.star4).performClick();
        // Three ratings remain at the end and the second star replaces rather than adds, so 4.3 is
        // a mean of three with sum 13; swapping this 4 for 2 gives 11/3, shown as 3.7.
        waitFor(() -> text(item(list, 0), R.id.tvRatingValue).equals("4.3"));
        assertEquals(R.drawable.ic_star_filled, image(list, R.id.star4));
        assertEquals(R.drawable.ic_star_empty, image(list, R.id.star5));

        item(list, 0).findViewById(R.id.star2).performClick();
        waitFor(() -> text(item(list, 0), R.id.tvRatingValue).equals("3.7"));
        assertEquals(R.drawable.ic_star_empty, image(list, R.id.star4));
        assertEquals(3, StubServer.table("ratings").length());
    }
}
