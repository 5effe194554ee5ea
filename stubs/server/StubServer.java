/*
 * Serves the app's API calls from an in-memory JSON state through the JDK's HTTP server on the
 * loopback address, and routes https URLs for the hosts in HOSTS to that server. start() must run
 * first: it loads the state from the given text or from stubs/data.json, starts the server on a
 * free port and stores that port in the stub.port property, which Route reads on each connection.
 * handle() merges query parameters into the JSON body and runs answer() under the class lock, so
 * requests on the four worker threads are served one at a time. It then writes the result as JSON:
 * 404 for an unknown path, and 500 with the exception text when anything throws. answer() picks a
 * case by path and reads or changes the tables through where, find and insert.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the app's backend server, which can't be had here. The hosts rides-service.example,
 * rides-api.example and backend.example are this one server: the JDK's HTTP server on this
 * machine's loopback address, its state in memory, loaded from stubs/data.json (or from the JSON a
 * test gives). It answers only the endpoints the app calls, each computed from that state.
 * start() also routes the app's https URLs for those hosts to it (the setting: HOSTS and the
 * system property stub.port).
 */
public final class StubServer {

    static final List<String> HOSTS = Arrays.asList("rides-service.example", "rides-api.example", "backend.example");

    private static HttpServer server;
    private static JSONObject db;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM and (re)loads its state from the given JSON text, or from
     * stubs/data.json when it is null.
     */
    public static synchronized void start(String data) throws IOException, JSONException {
        db = new JSONObject(data != null ? data
                : new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        // The factory may be set once per JVM; it reads the port anew on every connection.
        if (System.getProperty("stub.port") == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Route() : null);
        }
        System.setProperty("stub.port", String.valueOf(server.getAddress().getPort()));
    }

    /** One table of the state, as the server holds it. */
    public static synchronized JSONArray table(String name) {
        return db.optJSONArray(name);
    }

    /** Sends https URLs of HOSTS to this server; no other host can be reached here. */
    static final class Route extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!HOSTS.contains(url.getHost())) throw new UnknownHostException(url.getHost());
            return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                    Integer.getInteger("stub.port"), url.getFile()).openConnection();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            // Query parameters and a JSON body are read as one set of fields.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            URI uri = exchange.getRequestURI();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Object result;
            synchronized (StubServer.class) {
                result = answer(uri.getPath(), in);
            }
            if (result == null) code = 404;
            answer = result != null ? result.toString() : fail("not found").toString();
        } catch (Exception e) {
            code = 500;
            answer = "{\"success\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object answer(String path, JSONObject in) throws JSONException {
        int userId = in.optInt("user_id");
        switch (path) {
            case "/api/login.php": {
                JSONObject user = find("users", "phone", in.optString("phone"));
                if (user == null || !user.getString("password").equals(in.optString("password"))) {
                    return fail("رقم الهاتف أو كلمة المرور غير صحيحة");
                }
                JSONObject out = new JSONObject(user.toString());
                out.remove("password");
                return ok().put("user", out.put("trips_count", completedTrips(user.getInt("id"))));
            }
            case "/api/get_user_data.php": {
                JSONObject user = find("users", "id", userId);
                if (user == null) return fail("المستخدم غير موجود");
                return ok().put("balance", user.getDouble("balance")).put("rating", user.getDouble("rating"))
                        .put("trips_count", completedTrips(userId));
            }
            case "/api/get_notifications.php":
                return ok().put("data", where("notifications", n -> n.optInt("user_id") == userId
                        && n.optString("user_type").equals(in.optString("user_type"))));
            case "/api/mark_notification_read.php": {
                JSONObject notification = find("notifications", "id", in.optInt("notification_id"));
                if (notification == null) return fail("الإشعار غير موجود");
                notification.put("is_read", 1);
                return ok();
            }
            case "/api/get_pending_trip.php": {
                JSONObject trip = newestOpen("trips", userId, "pending", "accepted", "started");
                if (trip == null) return new JSONObject().put("has_pending", false);
                return new JSONObject().put("has_pending", true).put("trip_id", trip.getInt("id"))
                        .put("status", trip.getString("status")).put("driver_name", withDriver(trip).getString("driver_name"));
            }
            case "/api/get_pending_delivery.php": {
                JSONObject delivery = newestOpen("deliveries", userId, "pending", "accepted", "picked");
                if (delivery == null) return new JSONObject().put("has_pending", false);
                return new JSONObject().put("has_pending", true).put("request_id", delivery.getInt("id"))
                        .put("status", delivery.getString("status")).put("driver_name", withDriver(delivery).getString("driver_name"));
            }
            case "/api/get_user_trips.php": {
                JSONArray trips = where("trips", t -> t.optInt("user_id") == userId);
                JSONArray out = new JSONArray();
                for (int i = trips.length() - 1; i >= 0; i--) out.put(withDriver(trips.getJSONObject(i)));
                return ok().put("data", out);
            }
            case "/api/request_ride.php": {
                if (find("users", "id", userId) == null || in.optString("destination").isEmpty()) {
                    return fail("الطلب غير مكتمل");
                }
                JSONObject trip = insert("trips", new JSONObject().put("user_id", userId).put("driver_id", 0)
                        .put("type", in.optString("type")).put("destination", in.optString("destination"))
                        .put("status", "pending").put("price", 0).put("created_at", now()).put("is_rated", 0).put("rating", 0));
                return ok().put("trip_id", trip.getInt("id"));
            }
            case "/api/get_trip.php": {
                JSONObject trip = find("trips", "id", in.optInt("trip_id"));
                return trip == null ? fail("الرحلة غير موجودة") : ok().put("data", withDriver(trip));
            }
            case "/api/rate_trip.php": {
                JSONObject trip = find("trips", "id", in.optInt("trip_id"));
                int rating = in.optInt("rating");
                if (trip == null || trip.getInt("user_id") != userId || !trip.getString("status").equals("completed")) {
                    return fail("لا يمكن تقييم هذه الرحلة");
                }
                if (trip.getInt("is_rated") == 1) return fail("تم تقييم هذه الرحلة مسبقاً");
                if (rating < 1 || rating > 5) return fail("التقييم من 1 إلى 5");
                trip.put("rating", rating).put("is_rated", 1);
                return ok().put("message", "شكراً لتقييمك");
            }
            case "/api/request_delivery.php": {
                if (find("users", "id", userId) == null || in.optString("items").isEmpty() || in.optString("address").isEmpty()) {
                    return fail("الطلب غير مكتمل");
                }
                JSONObject delivery = insert("deliveries", new JSONObject().put("user_id", userId).put("driver_id", 0)
                        .put("items", in.optString("items")).put("address", in.optString("address"))
                        .put("notes", in.optString("notes")).put("status", "pending").put("created_at", now()));
                return ok().put("request_id", delivery.getInt("id"));
            }
            case "/api/get_delivery.php": {
                JSONObject delivery = find("deliveries", "id", in.optInt("request_id"));
                return delivery == null ? fail("الطلب غير موجود") : ok().put("data", withDriver(delivery));
            }
            case "/api/submit_report.php": {
                if (find("trips", "id", in.optInt("trip_id")) == null || in.optString("reason").isEmpty()) {
                    return fail("بيانات التبليغ غير مكتملة");
                }
                insert("reports", new JSONObject().put("trip_id", in.optInt("trip_id")).put("reporter_id", in.optInt("reporter_id"))
                        .put("reported_driver_id", in.optInt("reported_driver_id")).put("reason", in.optString("reason"))
                        .put("details", in.optString("details")));
                return ok().put("message", "تم إرسال التبليغ بنجاح");
            }
            case "/api/restaurants/get_restaurants.php": {
                JSONArray restaurants = db.getJSONArray("restaurants");
                JSONArray out = new JSONArray();
                for (int i = 0; i < restaurants.length(); i++) out.put(summary(restaurants.getJSONObject(i), userId));
                return ok().put("data", out);
            }
            case "/api/restaurants/rate_restaurant.php": {
                int restaurantId = in.optInt("restaurant_id");
                JSONObject restaurant = find("restaurants", "id", restaurantId);
                if (restaurant == null || find("users", "id", userId) == null) return fail("الطلب غير صالح");
                Predicate<JSONObject> mine = row -> row.optInt("restaurant_id") == restaurantId && row.optInt("user_id") == userId;
                String message;
                if (in.has("like")) {
                    if (where("likes", mine).length() > 0) return fail("سبق أن أعجبت بهذا المطعم");
                    db.getJSONArray("likes").put(new JSONObject().put("restaurant_id", restaurantId).put("user_id", userId));
                    message = "شكراً لإعجابك";
                } else {
                    int rating = in.optInt("rating");
                    if (rating < 1 || rating > 5) return fail("التقييم من 1 إلى 5");
                    // A user's new rating replaces the old one.
                    db.put("ratings", where("ratings", mine.negate()));
                    db.getJSONArray("ratings").put(new JSONObject().put("restaurant_id", restaurantId)
                            .put("user_id", userId).put("rating", rating));
                    message = "تم حفظ تقييمك";
                }
                return summary(restaurant, userId).put("success", true).put("message", message);
            }
            case "/api/get_menu.php":
                return where("products", p -> p.optInt("restaurant_id") == in.optInt("restaurant_id"));
            case "/api/place_order.php": {
                JSONArray items = in.optJSONArray("items");
                int restaurantId = in.optInt("restaurant_id");
                if (find("users", "id", userId) == null || items == null || items.length() == 0
                        || in.optString("address").isEmpty()) {
                    return fail("الطلب غير مكتمل");
                }
                double total = 0;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject product = find("products", "id", item.optInt("product_id"));
                    if (product == null || product.getInt("restaurant_id") != restaurantId || item.optInt("quantity") < 1) {
                        return fail("منتج غير صالح في الطلب");
                    }
                    total += product.getDouble("price") * item.getInt("quantity");
                }
                JSONObject order = insert("orders", new JSONObject().put("user_id", userId).put("restaurant_id", restaurantId)
                        .put("address", in.optString("address")).put("items", items).put("total", total)
                        .put("status", "pending").put("created_at", now()));
                return ok().put("order_id", order.getInt("id")).put("total", total).put("message", "تم إرسال طلبك بنجاح");
            }
            case "/api/restaurants/get_my_restaurant.php": {
                JSONObject restaurant = find("restaurants", "owner_id", in.optInt("owner_id"));
                return ok().put("data", restaurant == null ? JSONObject.NULL : summary(restaurant, 0));
            }
            case "/api/restaurants/create_restaurant.php": {
                int ownerId = in.optInt("owner_id");
                JSONObject owner = find("users", "id", ownerId);
                if (owner == null || !owner.getString("user_type").equals("restaurant_owner")) return fail("لست صاحب مطعم");
                if (find("restaurants", "owner_id", ownerId) != null) return fail("لديك مطعم مسبقاً");
                if (in.optString("name").isEmpty() || in.optString("address").isEmpty()) return fail("الاسم والعنوان مطلوبان");
                JSONObject restaurant = insert("restaurants", new JSONObject().put("owner_id", ownerId)
                        .put("name", in.optString("name")).put("image", "").put("address", in.optString("address")));
                return ok().put("restaurant_id", restaurant.getInt("id")).put("message", "تم إنشاء المطعم");
            }
            case "/api/restaurants/add_product.php": {
                JSONObject restaurant = find("restaurants", "id", in.optInt("restaurant_id"));
                if (restaurant == null || restaurant.getInt("owner_id") != in.optInt("owner_id")) return fail("المطعم غير موجود");
                double price = in.optDouble("price", 0);
                if (in.optString("name").isEmpty() || !(price > 0)) return fail("الاسم والسعر مطلوبان");
                JSONObject product = insert("products", new JSONObject().put("restaurant_id", restaurant.getInt("id"))
                        .put("name", in.optString("name")).put("price", price).put("description", in.optString("description"))
                        .put("image_url", "").put("category", ""));
                return ok().put("product_id", product.getInt("id")).put("message", "تمت إضافة المنتج");
            }
            default:
                return null;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    private static JSONArray where(String table, Predicate<JSONObject> test) throws JSONException {
        JSONArray rows = db.getJSONArray(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (test.test(rows.getJSONObject(i))) out.put(rows.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject find(String table, String key, Object value) throws JSONException {
        // Both sides are compared as strings, so a stored number 7 matches an argument 7 or "7". A
        // row without the key gives "null" and matches only a value whose string form is also
        // "null". Only the first match in table order is returned.
        JSONArray rows = where(table, row -> String.valueOf(row.opt(key)).equals(String.valueOf(value)));
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    /** Adds a row with the next free id. */
    private static JSONObject insert(String table, JSONObject row) throws JSONException {
        JSONArray rows = db.getJSONArray(table);
        int id = 0;
        // The new id is one more than the largest id in the table, not the first gap. For example,
        // ids 1, 2 and 5 give 6, and an empty table gives 1.
        for (int i = 0; i < rows.length(); i++) id = Math.max(id, rows.getJSONObject(i).getInt("id"));
        rows.put(row.put("id", id + 1));
        return row;
    }

    /** The user's newest row (highest id) whose status is one of the given. */
    private static JSONObject newestOpen(String table, int userId, String... statuses) throws JSONException {
        JSONArray rows = where(table, row -> row.optInt("user_id") == userId
                && Arrays.asList(statuses).contains(row.optString("status")));
        JSONObject newest = null;
        for (int i = 0; i < rows.length(); i++) {
            if (newest == null || rows.getJSONObject(i).getInt("id") > newest.getInt("id")) newest = rows.getJSONObject(i);
        }
        return newest;
    }

    /** A copy of a trip or delivery with its driver's name and phone ("" while it has none). */
    private static JSONObject withDriver(JSONObject row) throws JSONException {
        JSONObject driver = find("users", "id", row.optInt("driver_id"));
        return new JSONObject(row.toString()).put("driver_name", driver == null ? "" : driver.getString("name"))
                .put("driver_phone", driver == null ? "" : driver.getString("phone"));
    }

    private static int completedTrips(int userId) throws JSONException {
        return where("trips", t -> t.optInt("user_id") == userId && t.optString("status").equals("completed")).length();
    }

    /** A restaurant with its counts and the average of its ratings. */
    private static JSONObject summary(JSONObject restaurant, int userId) throws JSONException {
        int id = restaurant.getInt("id");
        JSONArray ratings = where("ratings", r -> r.optInt("restaurant_id") == id);
        double sum = 0;
        for (int i = 0; i < ratings.length(); i++) sum += ratings.getJSONObject(i).getInt("rating");
        return new JSONObject(restaurant.toString())
                .put("products_count", where("products", p -> p.optInt("restaurant_id") == id).length())
                .put("total_likes", where("likes", l -> l.optInt("restaurant_id") == id).length())
                .put("total_rating", ratings.length() == 0 ? 0 : sum / ratings.length())
                .put("total_ratings_count", ratings.length())
                .put("user_liked", where("likes", l -> l.optInt("restaurant_id") == id && l.optInt("user_id") == userId).length());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
