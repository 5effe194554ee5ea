/*
 * Tests the restaurant menu and the cart. The menu header comes from intent extras, restaurant 1
 * lists the stub's products, and an unknown restaurant shows an empty message. Each add increases
 * the cart count, and the cart screen groups rows, totals them, checks the address, places the
 * order and empties itself. The shared helper adds shawarma twice and kebab once, so the total
 * checks out as 2 × 4000 + 7000 = 15000.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

public class MenuAndCartTest extends AppTest {

    private RestaurantMenuActivity openMenu(int restaurantId) throws Exception {
        Intent intent = new Intent(context, RestaurantMenuActivity.class)
                .putExtra("restaurant_id", restaurantId).putExtra("restaurant_name", "مطعم الريف")
                .putExtra("restaurant_address", "بغداد - الكرادة").putExtra("restaurant_image", "");
        RestaurantMenuActivity menu = open(RestaurantMenuActivity.class, intent);
        // The progress bar going away marks the end of loading, whether products were found or
        // not.
        waitFor(() -> menu.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return menu;
    }

    @Test
    public void theMenuShowsTheHeaderAndItsItemsOrTheEmptyMessage() throws Exception {
        RestaurantMenuActivity menu = openMenu(1);
        assertEquals("مطعم الريف", text(menu, R.id.tvRestaurantName));
        assertEquals("بغداد - الكرادة", text(menu, R.id.tvRestaurantAddress));
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 holds kebab, the second of restaurant 1's two products.
        View row = item(list, 1);
        assertEquals("كباب عراقي", text(row, R.id.tvProductName));
        assertEquals("7000 د.ع", text(row, R.id.tvProductPrice));
        assertEquals("نصف كيلو مع خبز", text(row, R.id.tvProductDescription));
        assertEquals(View.GONE, menu.findViewById(R.id.tvEmptyMessage).getVisibility());

        // Restaurant 99 has no products in the stub, so only the empty message shows.
        assertEquals(View.VISIBLE, openMenu(99).findViewById(R.id.tvEmptyMessage).getVisibility());
    }

    /**
     * Three adds of two products; the cart starts empty because it is cleared before each test.
     */
    private RestaurantMenuActivity addShawarmaTwiceAndKebab() throws Exception {
        RestaurantMenuActivity menu = openMenu(1);
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        item(list, 0).findViewById(R.id.btnAddToCart).performClick();
        item(list, 0).findViewById(R.id.btnAddToCart).performClick();
        item(list, 1).findViewById(R.id.btnAddToCart).performClick();
        return menu;
    }

    @Test
    public void addingItemsCountsEachOneInTheCartButton() throws Exception {
        RestaurantMenuActivity menu = openMenu(1);
        assertEquals("🛒 السلة", text(menu, R.id.btnViewCart));
        menu = addShawarmaTwiceAndKebab();
        assertEquals("✅ تم إضافة كباب عراقي إلى السلة", toast());
        // The button counts items rather than distinct products: 2 + 1 = 3.
        assertEquals("🛒 السلة (3)", text(menu, R.id.btnViewCart));
    }

    @Test
    public void theCartShowsItsTotalsAndPlacesTheOrder() throws Exception {
        login(1);
        RestaurantMenuActivity menu = addShawarmaTwiceAndKebab();
        menu.findViewById(R.id.btnViewCart).performClick();
        CartActivity cart = open(CartActivity.class, next(menu, CartActivity.class));

        LinearLayout rows = cart.findViewById(R.id.llCartContent);
        assertEquals(2, rows.getChildCount());
        assertEquals("شاورما لحم", text(rows.getChildAt(0), R.id.tvProductName));
        // The two shawarma adds are grouped into one row with quantity 2 and a line price of 8000.
        assertEquals("× 2", text(rows.getChildAt(0), R.id.tvItems));
        assertEquals("8000 د.ع", text(rows.getChildAt(0), R.id.tvProductPrice));
        assertEquals("المجموع: 15000 د.ع", text(cart, R.id.tvGrandTotal));

        cart.findViewById(R.id.btnConfirmOrder).performClick();
        // A missing address is caught before any request is sent.
        assertEquals("الرجاء إدخال عنوان التوصيل", toast());
        ((EditText) cart.findViewById(R.id.etDeliveryAddress)).setText("بغداد - زيونة");
        cart.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> StubServer.table("orders").length() == 1);
        JSONObject order = StubServer.table("orders").getJSONObject(0);
        assertEquals(1, order.getInt("user_id"));
        assertEquals(1, order.getInt("restaurant_id"));
        assertEquals(15000, order.getDouble("total"), 0);
        assertEquals("بغداد - زيونة", order.getString("address"));

        // After the order succeeds the rows are cleared, so another confirm hits the empty-cart
        // check.
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals("✅ تم إرسال طلبك بنجاح", text(cart, R.id.tvEmptyMessage));
        cart.findViewById(R.id.btnConfirmOrder).performClick();
        assertEquals("السلة فارغة", toast());
    }
}
