/*
 * Stores the signed-in user's fields under fixed keys in one private preferences file and reads
 * them back with a default for each absent key. The three createSession overloads chain down to
 * the eight-argument one, filling in defaults for the values they don't take. Single-field setters
 * write one key each, and the role checks are all derived from the stored user-type string. Every
 * write goes through the one Editor created in the constructor.
 */
package com.symedex.customer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the logged-in user in the private preferences file SymedexSession.
 */
public class SessionManager {
    private static final String PREF_NAME = "SymedexSession";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_RATING = "rating";
    private static final String KEY_TRIPS_COUNT = "trips_count";
    private static final String KEY_USER_TYPE = "user_type";

    private SharedPreferences pref;
    /**
     * The single Editor is reused by every write. Each writer calls apply, which commits the
     * change in the background without blocking the caller.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    // إنشاء جلسة جديدة
    public void createSession(int userId, int uniqueId, String name, String phone,
                              double balance, double rating, int tripsCount, String userType) {
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.putInt(KEY_USER_ID, userId);
        editor.putInt(KEY_UNIQUE_ID, uniqueId);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PHONE, phone);
        // SharedPreferences has no double type, so balance and rating are narrowed to float. For
        // example, 0.1 is read back as 0.10000000149011612 once getFloat's result is widened to
        // double.
        editor.putFloat(KEY_BALANCE, (float) balance);
        editor.putFloat(KEY_RATING, (float) rating);
        editor.putInt(KEY_TRIPS_COUNT, tripsCount);
        editor.putString(KEY_USER_TYPE, userType);
        editor.apply();

        Log.d("SessionManager", "Saved - UserId: " + userId + ", UserType: " + userType);
    }

    // إنشاء جلسة بنوع مستخدم افتراضي (customer)
    public void createSession(int userId, int uniqueId, String name, String phone,
                              double balance, double rating, int tripsCount) {
        // Fills in "customer" as the user type.
        createSession(userId, uniqueId, name, phone, balance, rating, tripsCount, "customer");
    }

    // إنشاء جلسة بسيطة
    public void createSession(int userId, String name, String phone) {
        // Starts a minimal session with uniqueId 0, balance 0, rating 5.0, tripsCount 0 and type
        // "customer".
        createSession(userId, 0, name, phone, 0, 5.0, 0, "customer");
    }

    public boolean isLoggedIn() { return pref.getBoolean(KEY_IS_LOGGED_IN, false); }

    public int getUserId() { return pref.getInt(KEY_USER_ID, 0); }

    public int getUniqueId() { return pref.getInt(KEY_UNIQUE_ID, 0); }

    public void setUniqueId(int uniqueId) { editor.putInt(KEY_UNIQUE_ID, uniqueId); editor.apply(); }

    public String getName() { return pref.getString(KEY_NAME, null); }

    public String getPhone() { return pref.getString(KEY_PHONE, null); }

    public double getBalance() { return pref.getFloat(KEY_BALANCE, 0); }

    public void setBalance(double balance) { editor.putFloat(KEY_BALANCE, (float) balance); editor.apply(); }

    /**
     * Defaults to 5.0 when the key is absent, the same rating the three-argument createSession
     * stores.
     */
    public double getRating() { return pref.getFloat(KEY_RATING, 5.0f); }

    public void setRating(double rating) { editor.putFloat(KEY_RATING, (float) rating); editor.apply(); }

    public int getTripsCount() { return pref.getInt(KEY_TRIPS_COUNT, 0); }

    public void setTripsCount(int tripsCount) { editor.putInt(KEY_TRIPS_COUNT, tripsCount); editor.apply(); }

    /**
     * Returns "customer" when the key is absent. Android's putString treats null as a removal, so
     * the equals checks below always receive a non-null string.
     */
    public String getUserType() { return pref.getString(KEY_USER_TYPE, "customer"); }

    public void setUserType(String userType) { editor.putString(KEY_USER_TYPE, userType); editor.apply(); }

    public boolean isRestaurantOwner() { return getUserType().equals("restaurant_owner"); }

    public boolean isAdmin() { return getUserType().equals("admin"); }

    /**
     * Any of three type strings counts as a driver, while the two checks below each match one of
     * them. For example, "taxi_driver" makes isDriver and isTaxiDriver true and isDeliveryDriver
     * false.
     */
    public boolean isDriver() {
        String t = getUserType();
        return t.equals("driver") || t.equals("taxi_driver") || t.equals("delivery_driver");
    }

    public boolean isTaxiDriver() { return getUserType().equals("taxi_driver"); }

    public boolean isDeliveryDriver() { return getUserType().equals("delivery_driver"); }

    /**
     * Clears every key in the file, so afterward isLoggedIn is false and the getters return their
     * defaults, such as 0 for getUserId and 5.0 for getRating.
     */
    public void logout() { editor.clear(); editor.apply(); }

    /**
     * Reads each value through its getter, so an absent key is logged as that getter's default.
     */
    public void printAllData() {
        Log.d("SessionManager", "=== Session Data ===");
        Log.d("SessionManager", "isLoggedIn: "     + isLoggedIn());
        Log.d("SessionManager", "UserId: "         + getUserId());
        Log.d("SessionManager", "UniqueId: "       + getUniqueId());
        Log.d("SessionManager", "Name: "           + getName());
        Log.d("SessionManager", "Phone: "          + getPhone());
        Log.d("SessionManager", "Balance: "        + getBalance());
        Log.d("SessionManager", "Rating: "         + getRating());
        Log.d("SessionManager", "TripsCount: "     + getTripsCount());
        Log.d("SessionManager", "UserType: "       + getUserType());
    }
}
