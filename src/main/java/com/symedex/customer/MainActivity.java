/*
 * Drives the customer home screen: it shows the signed-in user's name, phone, balance and rating
 * from SessionManager, rotates an image slider, and routes the service cards to the taxi, food,
 * delivery, profile and notification screens. Three main-thread Handler loops keep it live:
 * balance and rating are refetched every 3 seconds, the slider advances every 3 seconds, and a
 * pending taxi or delivery is checked every 8 seconds. Each network call runs on its own
 * background thread and hands results back through runOnUiThread, so views are only touched on the
 * main thread. onPause removes all three loops and onResume restarts them. The unread-notification
 * card is reloaded once per onCreate and onResume rather than polled.
 */
package com.symedex.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    private TextView tvUserName, tvPhone, tvBalance, tvRating;
    private CardView btnAccount;
    private ViewPager2 imageSlider;
    private SliderAdapter sliderAdapter;
    private CardView cardTaxi, cardFood, cardDelivery;
    private CardView btnManageRestaurant; // زر إدارة المطعم

    private TextView tvNotificationTitle, tvNotificationMessage;
    private CardView cardNotification, btnNotification;
    /**
     * Id of the notification the card is showing. showNotificationCard sets it and
     * hideNotificationCard resets it to 0, so 0 means no card is showing.
     */
    private int currentNotificationId = 0;
    /**
     * Runs the balance and rating refresh loop on the main looper. The runnable only starts a
     * background thread, so the request itself never blocks the UI thread.
     */
    private Handler updateHandler = new Handler(Looper.getMainLooper());
    private Runnable updateRunnable;
    private final Handler sliderHandler = new Handler(Looper.getMainLooper());
    private Runnable sliderRunnable;

    private CardView cardPendingServices;
    private Handler pendingServicesHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingServicesRunnable;
    private TextView tvPendingServicesInfo;
    /**
     * These three fields describe what the pending-services card shows. A taxi sets only
     * pendingTripId and a delivery only pendingDeliveryId, with the other left at 0, and
     * hidePendingServicesCard clears all three.
     */
    private int pendingTripId = 0;
    private int pendingDeliveryId = 0;
    private String pendingServiceType = "";

    /**
     * Drawable ids handed to SliderAdapter in this order. Their count also sets where the
     * auto-advance wraps back to the first page.
     */
    private final int[] sliderImages = {
            R.drawable.file_000000009ccc720a848116a5d93bcf26,
            R.drawable.file_000000006aac720aa7ff9ea5202ec268,
            R.drawable.file_00000000f93c7243b953320143fe51b9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before any other setup step because displayUserInfo, both refresh loops and the
        // restaurant button all read from it.
        sessionManager = new SessionManager(this);

        // Views are bound first because every later step dereferences these fields.
        initViews();
        displayUserInfo();
        setupSlider();
        setupListeners();
        // Android calls onResume right after onCreate, and onResume restarts these same loops.
        // startAutoUpdate and startPendingServicesChecking remove their previous callbacks first,
        // so only one of each loop stays queued.
        startAutoUpdate();
        startPendingServicesChecking();
        loadNotifications();

        setupManageRestaurantButton(); // إعداد زر إدارة المطعم
    }

    private void initViews() {
        tvUserName = findViewById(R.id.tvUserName);
        tvPhone = findViewById(R.id.tvPhone);
        tvBalance = findViewById(R.id.tvBalance);
        tvRating = findViewById(R.id.tvRating);
        btnAccount = findViewById(R.id.btnAccount);
        imageSlider = findViewById(R.id.imageSlider);

        cardTaxi = findViewById(R.id.cardTaxi);
        cardFood = findViewById(R.id.cardFood);
        cardDelivery = findViewById(R.id.cardDelivery);

        // ربط زر إدارة المطعم
        btnManageRestaurant = findViewById(R.id.btnManageRestaurant);

        cardPendingServices = findViewById(R.id.cardPendingServices);
        tvPendingServicesInfo = findViewById(R.id.tvPendingServicesInfo);

        btnNotification = findViewById(R.id.btnNotification);
        cardNotification = findViewById(R.id.cardNotification);
        tvNotificationTitle = findViewById(R.id.tvNotificationTitle);
        tvNotificationMessage = findViewById(R.id.tvNotificationMessage);
    }

    /**
     * Shows the manage-restaurant button only when SessionManager reports a restaurant owner. For
     * any other user the button is GONE and gets no click listener.
     */
    private void setupManageRestaurantButton() {
        // التحقق من أن المستخدم صاحب مطعم
        boolean isRestaurantOwner = sessionManager.isRestaurantOwner();

        if (isRestaurantOwner) {
            btnManageRestaurant.setVisibility(View.VISIBLE);
            btnManageRestaurant.setOnClickListener(v -> {
                Intent intent = new Intent(this, MyRestaurantActivity.class);
                startActivity(intent);
            });
        } else {
            btnManageRestaurant.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from values cached in SessionManager. A null or empty name falls back to a
     * greeting, and a null or empty phone falls back to a not-available message. The balance is
     * cast to int, which drops the fraction, so 12500.75 shows as 12500 د.ع. The rating is rounded
     * to one decimal, so 4.67 shows as 4.7 ★.
     */
    private void displayUserInfo() {
        String name = sessionManager.getName();
        String phone = sessionManager.getPhone();
        double balance = sessionManager.getBalance();
        double rating = sessionManager.getRating();

        if (name != null && !name.isEmpty()) {
            tvUserName.setText(name);
        } else {
            tvUserName.setText("أهلاً بك");
        }

        if (phone != null && !phone.isEmpty()) {
            tvPhone.setText(phone);
        } else {
            tvPhone.setText("رقم الهاتف غير متوفر");
        }

        tvBalance.setText((int) balance + " د.ع");
        tvRating.setText(String.format("%.1f", rating) + " ★");
    }

    /**
     * Fetches balance, rating and trip count for the current user, then both shows and caches
     * them, so the next displayUserInfo call starts from the newer values. A user id of 0 is
     * treated as no signed-in user, and nothing is requested.
     */
    private void fetchUserDataFromServer() {
        int userId = sessionManager.getUserId();
        if (userId == 0) return;

        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                String urlString = "https://rides-service.example/api/get_user_data.php?user_id=" + userId;
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                // An HTTP error status makes getInputStream throw. That exception falls into the
                // catch below and leaves the displayed values unchanged.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) response.append(line);
                reader.close();

                JSONObject responseJson = new JSONObject(response.toString());

                // The reply must hold success, balance, rating and trips_count. A missing key
                // throws a JSONException that is only printed, and success false updates nothing.
                if (responseJson.getBoolean("success")) {
                    final double balance = responseJson.getDouble("balance");
                    final double rating = responseJson.getDouble("rating");
                    final int tripsCount = responseJson.getInt("trips_count");

                    // Views and cache are updated together on the UI thread, after parsing has
                    // finished on the worker thread.
                    runOnUiThread(() -> {
                        tvBalance.setText(((int) balance) + " د.ع");
                        tvRating.setText(String.format("%.1f", rating) + " ★");
                        sessionManager.setBalance(balance);
                        sessionManager.setRating(rating);
                        sessionManager.setTripsCount(tripsCount);
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    /**
     * Removing the old runnable before creating a new one keeps repeated calls from onCreate and
     * onResume from stacking refresh loops. The first fetch happens after 2 seconds. The runnable
     * then reposts itself every 3 seconds until onPause removes it.
     */
    private void startAutoUpdate() {
        if (updateRunnable != null) updateHandler.removeCallbacks(updateRunnable);
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                fetchUserDataFromServer();
                updateHandler.postDelayed(this, 3000);
            }
        };
        updateHandler.postDelayed(updateRunnable, 2000);
    }

    private void setupSlider() {
        sliderAdapter = new SliderAdapter(sliderImages);
        imageSlider.setAdapter(sliderAdapter);

        sliderRunnable = new Runnable() {
            @Override
            public void run() {
                // Guard so an empty image list never moves the pager or reschedules.
                if (sliderImages.length == 0) return;
                int current = imageSlider.getCurrentItem();
                int next = current + 1;
                // Wraps after the last image. With three images, moving from item 2 gives 3, which
                // is reset to 0.
                if (next >= sliderImages.length) {
                    next = 0;
                }
                imageSlider.setCurrentItem(next, true);
                // Reposts only after moving, so the slider advances once every 3 seconds while the
                // activity is resumed.
                sliderHandler.postDelayed(this, 3000);
            }
        };
        sliderHandler.postDelayed(sliderRunnable, 3000);
    }

    private void setupListeners() {
        btnAccount.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
            startActivity(intent);
        });

        btnNotification.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
            startActivity(intent);
        });

        // Only the taxi card goes through openService. The food and delivery cards open their own
        // screens directly.
        cardTaxi.setOnClickListener(v -> openService("taxi"));

        // عند الضغط على زر الطعام، ينتقل مباشرة إلى RestaurantsListActivity
        cardFood.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, RestaurantsListActivity.class);
            startActivity(intent);
        });

        cardDelivery.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, DeliveryRequestActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Opens RequestRideActivity with the service kind in the type extra. Taxi is the only value
     * passed here.
     */
    private void openService(String type) {
        Intent intent = new Intent(MainActivity.this, RequestRideActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Loads the user's notifications and shows the first unread one in the home card, in the order
     * the server returns them. If none is unread, the card is hidden. Drivers are queried with
     * user_type driver and everyone else with user.
     */
    private void loadNotifications() {
        int userId = sessionManager.getUserId();
        if (userId == 0) return;

        String userType = sessionManager.isDriver() ? "driver" : "user";

        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                String urlString = "https://rides-service.example/api/get_notifications.php?user_id=" + userId + "&user_type=" + userType;
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) response.append(line);
                reader.close();

                JSONObject json = new JSONObject(response.toString());
                JSONArray notifications = json.getJSONArray("data");

                boolean hasUnread = false;
                String title = "", message = "";
                int notifId = 0;

                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject notif = notifications.getJSONObject(i);
                    // Only an is_read value of 1 counts as read. Any other number is treated as
                    // unread.
                    boolean isRead = notif.getInt("is_read") == 1;
                    if (!isRead) {
                        hasUnread = true;
                        title = notif.getString("title");
                        message = notif.getString("message");
                        notifId = notif.getInt("id");
                        // Stops at the first unread entry, so later unread notifications do not
                        // appear in the card until this one is marked read.
                        break;
                    }
                }

                // The loop reassigns these locals, so final copies are taken for capture by the
                // UI-thread lambda.
                final boolean hasUnreadFinal = hasUnread;
                final String titleFinal = title;
                final String messageFinal = message;
                final int notifIdFinal = notifId;

                runOnUiThread(() -> {
                    if (hasUnreadFinal) {
                        showNotificationCard(titleFinal, messageFinal, notifIdFinal);
                    } else {
                        hideNotificationCard();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    /**
     * The click listener captures notificationId from this call, so a newer card replaces the
     * listener along with the text. A tap marks the notification read in the background and hides
     * the card at once, without waiting for the server. It then opens the full notification list.
     */
    private void showNotificationCard(String title, String message, int notificationId) {
        cardNotification.setVisibility(View.VISIBLE);
        tvNotificationTitle.setText(title);
        tvNotificationMessage.setText(message);
        currentNotificationId = notificationId;

        cardNotification.setOnClickListener(v -> {
            markAsRead(notificationId);
            hideNotificationCard();
            Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
            startActivity(intent);
        });
    }

    private void hideNotificationCard() {
        cardNotification.setVisibility(View.GONE);
        currentNotificationId = 0;
    }

    /**
     * Sends {"notification_id": id} as a JSON POST body. The response code is only logged and any
     * failure is only printed, so the card stays hidden until the next loadNotifications returns
     * it.
     */
    private void markAsRead(int notificationId) {
        new Thread(() -> {
            try {
                URL url = new URL("https://rides-service.example/api/mark_notification_read.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);

                JSONObject data = new JSONObject();
                data.put("notification_id", notificationId);

                OutputStream os = conn.getOutputStream();
                os.write(data.toString().getBytes("UTF-8"));
                os.flush();
                os.close();

                int code = conn.getResponseCode();
                conn.disconnect();
                Log.d("Notification", "Marked as read: " + notificationId + " - Code: " + code);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Checks for an active taxi trip first. Only when there is none does it check for an active
     * delivery, so at most one service is shown and a taxi takes priority. With neither pending,
     * or on any network or parsing error, the card is hidden.
     */
    private void checkPendingServices() {
        int userId = sessionManager.getUserId();
        if (userId == 0) return;

        new Thread(() -> {
            try {
                String urlString = "https://rides-service.example/api/get_pending_trip.php?user_id=" + userId;
                URL url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) response.append(line);
                reader.close();
                conn.disconnect();

                JSONObject json = new JSONObject(response.toString());
                boolean hasPendingTaxi = json.optBoolean("has_pending", false);

                // For example, has_pending true with trip_id 42, status accepted and a driver name
                // gives a taxi card. Its text is the accepted message, then " - ", then the name.
                if (hasPendingTaxi) {
                    final int tripId = json.getInt("trip_id");
                    final String status = json.optString("status", "pending");
                    final String driverName = json.optString("driver_name", "");

                    runOnUiThread(() -> showPendingServicesCard("taxi", tripId, 0, tripStatusText(status), driverName));
                    // Returning here skips the delivery request entirely.
                    return;
                }

                String deliveryUrlString = "https://rides-service.example/api/get_pending_delivery.php?user_id=" + userId;
                URL deliveryUrl = new URL(deliveryUrlString);
                HttpURLConnection deliveryConn = (HttpURLConnection) deliveryUrl.openConnection();
                deliveryConn.setRequestMethod("GET");
                deliveryConn.setConnectTimeout(10000);

                BufferedReader deliveryReader = new BufferedReader(new InputStreamReader(deliveryConn.getInputStream()));
                StringBuilder deliveryResponse = new StringBuilder();
                while ((line = deliveryReader.readLine()) != null) deliveryResponse.append(line);
                deliveryReader.close();
                deliveryConn.disconnect();

                JSONObject deliveryJson = new JSONObject(deliveryResponse.toString());
                boolean hasPendingDelivery = deliveryJson.optBoolean("has_pending", false);

                if (hasPendingDelivery) {
                    final int requestId = deliveryJson.getInt("request_id");
                    final String status = deliveryJson.optString("status", "pending");
                    final String driverName = deliveryJson.optString("driver_name", "");

                    runOnUiThread(() -> showPendingServicesCard("delivery", 0, requestId, deliveryStatusText(status), driverName));
                    return;
                }

                runOnUiThread(() -> hidePendingServicesCard());

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> hidePendingServicesCard());
            }
        }).start();
    }

    /**
     * Maps a trip status to the card text. pending, accepted and started each have their own text,
     * and any other value gets the generic in-progress text. The status must be non-null, which
     * the caller's optString fallback ensures.
     */
    static String tripStatusText(String status) {
        String statusText = "";
        if (status.equals("pending")) {
            statusText = "🚖 طلب تكسي في انتظار السائق";
        } else if (status.equals("accepted")) {
            statusText = "🚖 تم قبول طلبك، السائق في طريقه";
        } else if (status.equals("started")) {
            statusText = "🚗 رحلتك بدأت";
        } else {
            statusText = "🚖 طلب تكسي قيد التنفيذ";
        }

        return statusText;
    }

    /**
     * Same scheme for deliveries, except that the third known status is picked instead of started.
     */
    static String deliveryStatusText(String status) {
        String statusText = "";
        if (status.equals("pending")) {
            statusText = "📦 طلب توصيل في انتظار المندوب";
        } else if (status.equals("accepted")) {
            statusText = "📦 تم قبول طلبك، المندوب في طريقه";
        } else if (status.equals("picked")) {
            statusText = "🛵 تم استلام الطلب، في طريقه إليك";
        } else {
            statusText = "📦 طلب توصيل قيد التنفيذ";
        }

        return statusText;
    }

    /**
     * Returns early if the layout has no pending-services card. Otherwise it records the service
     * in the pending fields. It appends the driver name after " - " only when one is given.
     */
    private void showPendingServicesCard(String type, int tripId, int deliveryId, String statusText, String driverName) {
        if (cardPendingServices == null) return;

        cardPendingServices.setVisibility(View.VISIBLE);
        pendingServiceType = type;
        pendingTripId = tripId;
        pendingDeliveryId = deliveryId;

        if (driverName != null && !driverName.isEmpty()) {
            tvPendingServicesInfo.setText(statusText + " - " + driverName);
        } else {
            tvPendingServicesInfo.setText(statusText);
        }

        // The listener uses the captured arguments, not the fields. A taxi with trip id 0, or a
        // delivery with request id 0, makes the tap do nothing.
        cardPendingServices.setOnClickListener(view -> {
            if (type.equals("taxi") && tripId > 0) {
                Intent intent = new Intent(MainActivity.this, TrackTripActivity.class);
                intent.putExtra("trip_id", tripId);
                startActivity(intent);
            } else if (type.equals("delivery") && deliveryId > 0) {
                Intent intent = new Intent(MainActivity.this, TrackDeliveryActivity.class);
                intent.putExtra("request_id", deliveryId);
                startActivity(intent);
            }
        });
    }

    /**
     * Resets the pending fields even when the card view is missing, so they never describe a
     * hidden card.
     */
    private void hidePendingServicesCard() {
        if (cardPendingServices != null) {
            cardPendingServices.setVisibility(View.GONE);
        }
        pendingTripId = 0;
        pendingDeliveryId = 0;
        pendingServiceType = "";
    }

    /**
     * Stopping first keeps a single loop, even though both onCreate and onResume call this. The
     * first check runs on the next main-loop turn, then every 8 seconds.
     */
    private void startPendingServicesChecking() {
        stopPendingServicesChecking();
        pendingServicesRunnable = new Runnable() {
            @Override
            public void run() {
                checkPendingServices();
                pendingServicesHandler.postDelayed(this, 8000);
            }
        };
        pendingServicesHandler.post(pendingServicesRunnable);
    }

    private void stopPendingServicesChecking() {
        if (pendingServicesRunnable != null) {
            pendingServicesHandler.removeCallbacks(pendingServicesRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All three loops are removed, so no polling requests start while the screen is not in the
        // foreground.
        sliderHandler.removeCallbacks(sliderRunnable);
        if (updateRunnable != null) updateHandler.removeCallbacks(updateRunnable);
        stopPendingServicesChecking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before reposting means repeated resumes keep a single slider loop, which
        // restarts 3 seconds after resume.
        if (sliderRunnable != null) {
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderHandler.postDelayed(sliderRunnable, 3000);
        }
        startAutoUpdate();
        // Starts an immediate refresh so the header need not wait for the 2-second delayed loop.
        // Meanwhile displayUserInfo shows the cached values while the fetch is in flight.
        fetchUserDataFromServer();
        displayUserInfo();
        // This direct call runs a pending check straight away on every resume. The loop started on
        // the next line posts its own first check right after it.
        checkPendingServices();
        startPendingServicesChecking();
        loadNotifications();
    }
}
