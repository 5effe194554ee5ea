/*
 * Tests the owner screen. Stub user 5 has no restaurant and gets the create form, which needs both
 * a name and an address. On success the screen switches to the info view, and the public list then
 * shows three restaurants. Stub user 4 owns restaurant 1 with two products and adds more, with the
 * price checked as a number, and the public menu then lists them.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MyRestaurantTest extends AppTest {

    /**
     * Only sets the field text; each caller taps the button it needs.
     */
    private static void type(MyRestaurantActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anOwnerWithNoRestaurantCreatesOne() throws Exception {
        login(5);
        MyRestaurantActivity activity = open(MyRestaurantActivity.class);
        // The create form appears only after the server replies that this owner has no restaurant.
        waitFor(() -> activity.findViewById(R.id.layoutCreateRestaurant).getVisibility() == View.VISIBLE);
        type(activity, R.id.etRestaurantName, "مشويات دجلة");
        activity.findViewById(R.id.btnCreateRestaurant).performClick();
        // The address is still empty, so the local check fails.
        assertEquals("الرجاء إدخال اسم المطعم وعنوانه", toast());

        type(activity, R.id.etRestaurantAddress, "بغداد - الجادرية");
        activity.findViewById(R.id.btnCreateRestaurant).performClick();
        waitFor(() -> activity.findViewById(R.id.layoutRestaurantInfo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutCreateRestaurant).getVisibility());
        assertEquals("مشويات دجلة", text(activity, R.id.tvRestaurantName));
        assertEquals("عدد المنتجات: 0", text(activity, R.id.tvProductsCount));

        RecyclerView list = open(RestaurantsListActivity.class).findViewById(R.id.recyclerView);
        // The list had two restaurants before, so the new one is expected last, at position 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("مشويات دجلة", text(item(list, 2), R.id.tvRestaurantName));
    }

    @Test
    public void theOwnerAddsProductsThatTheMenuLists() throws Exception {
        login(4);
        MyRestaurantActivity activity = open(MyRestaurantActivity.class);
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 2);
        assertEquals("عدد المنتجات: 2", text(activity, R.id.tvProductsCount));

        type(activity, R.id.etProductName, "فلافل");
        // A non-numeric price is rejected with the same toast as a missing name.
        type(activity, R.id.etProductPrice, "سعر");
        activity.findViewById(R.id.btnAddProduct).performClick();
        assertEquals("الرجاء إدخال اسم المنتج وسعر صحيح", toast());

        type(activity, R.id.etProductPrice, "1500");
        activity.findViewById(R.id.btnAddProduct).performClick();
        waitFor(() -> products.getAdapter().getItemCount() == 3);
        type(activity, R.id.etProductName, "حمص");
        type(activity, R.id.etProductPrice, "2000");
        activity.findViewById(R.id.btnAddProduct).performClick();
        waitFor(() -> products.getAdapter().getItemCount() == 4);
        assertEquals("عدد المنتجات: 4", text(activity, R.id.tvProductsCount));
        assertEquals("حمص", text(item(products, 3), R.id.tvProductName));
        // The owner's product list hides the add-to-cart button.
        assertEquals(View.GONE, item(products, 3).findViewById(R.id.btnAddToCart).getVisibility());

        RestaurantMenuActivity menu = open(RestaurantMenuActivity.class,
                new Intent(context, RestaurantMenuActivity.class).putExtra("restaurant_id", 1));
        RecyclerView menuList = menu.findViewById(R.id.recyclerView);
        waitFor(() -> menuList.getAdapter().getItemCount() == 4);
        // Falafel sits at position 2, after the two seeded products, so the menu keeps the order
        // in which products were added.
        assertEquals("فلافل", text(item(menuList, 2), R.id.tvProductName));
    }
}
