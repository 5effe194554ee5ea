/*
 * Lets a restaurant owner create a restaurant and add products to it. loadRestaurant asks for the
 * owner's restaurant and switches between the create form and the info and product sections. When
 * a restaurant exists it stores its id and calls loadProducts to fill the read-only list.
 * createRestaurant and addProduct check their fields, build a JSON body and pass it to post, which
 * on success clears the product form and reloads everything. Every request goes through the one
 * queue made in onCreate.
 */
package com.symedex.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The owner's restaurant: created from a form when there is none, then its data and products, to
 * which the owner adds.
 */
public class MyRestaurantActivity extends AppCompatActivity {

    /**
     * Base path to which each request appends its endpoint and query string.
     */
    private static final String API = "https://backend.example/api/";

    private View progressBarMain, layoutCreateRestaurant, layoutRestaurantInfo, layoutProductsSection;
    private EditText etRestaurantName, etRestaurantAddress, etProductName, etProductPrice, etProductDescription;
    private TextView tvRestaurantName, tvRestaurantAddress, tvProductsCount;
    private MenuAdapter adapter;
    private RequestQueue requestQueue;
    private SessionManager sessionManager;
    /**
     * Stays 0 until loadRestaurant finds a restaurant; addProduct sends whatever value it holds,
     * and the product section is shown only once a restaurant has been found.
     */
    private int restaurantId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_restaurant);

        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);

        progressBarMain = findViewById(R.id.progressBarMain);
        layoutCreateRestaurant = findViewById(R.id.layoutCreateRestaurant);
        layoutRestaurantInfo = findViewById(R.id.layoutRestaurantInfo);
        layoutProductsSection = findViewById(R.id.layoutProductsSection);
        etRestaurantName = findViewById(R.id.etRestaurantName);
        etRestaurantAddress = findViewById(R.id.etRestaurantAddress);
        etProductName = findViewById(R.id.etProductName);
        etProductPrice = findViewById(R.id.etProductPrice);
        etProductDescription = findViewById(R.id.etProductDescription);
        tvRestaurantName = findViewById(R.id.tvRestaurantName);
        tvRestaurantAddress = findViewById(R.id.tvRestaurantAddress);
        tvProductsCount = findViewById(R.id.tvProductsCount);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // بدون مستمع: صاحب المطعم لا يضيف إلى السلة
        adapter = new MenuAdapter(this, new ArrayList<>(), null);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btnCreateRestaurant).setOnClickListener(v -> createRestaurant());
        findViewById(R.id.btnAddProduct).setOnClickListener(v -> addProduct());

        loadRestaurant();
    }

    private void loadRestaurant() {
        progressBarMain.setVisibility(View.VISIBLE);
        // The owner is chosen by the session's user id, passed as a query parameter.
        String url = API + "restaurants/get_my_restaurant.php?owner_id=" + sessionManager.getUserId();
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    progressBarMain.setVisibility(View.GONE);
                    // optJSONObject gives null when data is missing or not an object, and that
                    // null alone decides the no-restaurant case.
                    JSONObject restaurant = response.optJSONObject("data");
                    boolean hasRestaurant = restaurant != null;
                    layoutCreateRestaurant.setVisibility(hasRestaurant ? View.GONE : View.VISIBLE);
                    layoutRestaurantInfo.setVisibility(hasRestaurant ? View.VISIBLE : View.GONE);
                    layoutProductsSection.setVisibility(hasRestaurant ? View.VISIBLE : View.GONE);
                    // The layouts are set before this return, so the create form shows and the
                    // other two sections hide whenever there is no restaurant.
                    if (!hasRestaurant) return;

                    restaurantId = restaurant.optInt("id");
                    tvRestaurantName.setText(restaurant.optString("name"));
                    tvRestaurantAddress.setText(restaurant.optString("address"));
                    tvProductsCount.setText("عدد المنتجات: " + restaurant.optInt("products_count"));
                    // Products are fetched only after restaurantId is set, since their URL is
                    // built from it.
                    loadProducts();
                },
                error -> {
                    progressBarMain.setVisibility(View.GONE);
                    Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                }));
    }

    private void loadProducts() {
        // The menu endpoint answers with a bare JSON array, hence a JsonArrayRequest rather than
        // the object request used elsewhere.
        String url = API + "get_menu.php?restaurant_id=" + restaurantId;
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    List<MenuItem> products = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.optJSONObject(i);
                        MenuItem item = new MenuItem();
                        item.setId(obj.optInt("id"));
                        // The restaurant id comes from this screen, not from each product object.
                        item.setRestaurantId(restaurantId);
                        item.setName(obj.optString("name"));
                        item.setDescription(obj.optString("description", ""));
                        item.setPrice(obj.optDouble("price"));
                        products.add(item);
                    }
                    // The whole list is replaced on each load, so products no longer returned drop
                    // out as well.
                    adapter.updateList(products);
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }

    private void createRestaurant() {
        String name = etRestaurantName.getText().toString().trim();
        String address = etRestaurantAddress.getText().toString().trim();
        if (name.isEmpty() || address.isEmpty()) {
            Toast.makeText(this, "الرجاء إدخال اسم المطعم وعنوانه", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("owner_id", sessionManager.getUserId());
            json.put("name", name);
            json.put("address", address);
        } catch (JSONException e) { e.printStackTrace(); }
        post("restaurants/create_restaurant.php", json);
    }

    private void addProduct() {
        String name = etProductName.getText().toString().trim();
        double price;
        try {
            price = Double.parseDouble(etProductPrice.getText().toString().trim());
        } catch (NumberFormatException e) {
            // A non-numeric or blank price becomes 0, so the check below refuses it just as it
            // refuses a zero or negative one: "abc" and "-5" are refused, "1500" passes.
            price = 0;
        }
        if (name.isEmpty() || price <= 0) {
            Toast.makeText(this, "الرجاء إدخال اسم المنتج وسعر صحيح", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("restaurant_id", restaurantId);
            // The owner id is sent along with the restaurant id of the product.
            json.put("owner_id", sessionManager.getUserId());
            json.put("name", name);
            json.put("price", price);
            json.put("description", etProductDescription.getText().toString().trim());
        } catch (JSONException e) { e.printStackTrace(); }
        post("restaurants/add_product.php", json);
    }

    /**
     * Sends a change and, when the server takes it, clears the forms and shows the restaurant anew.
     */
    private void post(String endpoint, JSONObject json) {
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, API + endpoint, json,
                response -> {
                    // The server's message is shown whether or not it reports success; optString
                    // gives an empty string when there is none.
                    Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                    if (response.optBoolean("success", false)) {
                        // Only the product fields are cleared; the restaurant form keeps its text,
                        // but that form is hidden on reload once a restaurant exists.
                        etProductName.setText("");
                        etProductPrice.setText("");
                        etProductDescription.setText("");
                        // Reloading refreshes the name, address, product count and product list
                        // together after either kind of change.
                        loadRestaurant();
                    }
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }
}
