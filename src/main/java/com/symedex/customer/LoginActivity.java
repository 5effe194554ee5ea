/*
 * Entry screen that goes straight to MainActivity when a session exists. Otherwise it posts phone
 * and password and, on success, stores the returned user in SessionManager before opening the main
 * screen. openMain finishes this activity, so back from the main screen does not return to the
 * login form.
 */
package com.symedex.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: checks phone and password with the server and keeps the user in the session.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etPhone, etPassword;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);

        // مستخدم مسجل مسبقاً ينتقل مباشرة إلى الرئيسية
        if (sessionManager.isLoggedIn()) {
            openMain();
            // On this path the view fields stay null, and nothing reads them because the activity
            // finishes at once.
            return;
        }

        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed; only the
        // phone is trimmed.
        String password = etPassword.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "الرجاء إدخال رقم الهاتف وكلمة المرور", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("password", password);
        } catch (JSONException e) { e.printStackTrace(); }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://rides-service.example/api/login.php", json,
                response -> {
                    try {
                        // getBoolean throws when success is missing or not a boolean, which lands
                        // in the catch below instead of counting as false.
                        if (!response.getBoolean("success")) {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject user = response.getJSONObject("user");
                        // All eight user fields must be present with the right types; the
                        // arguments are read before the call, so one missing field throws before
                        // anything is written to the session.
                        sessionManager.createSession(user.getInt("id"), user.getInt("unique_id"),
                                user.getString("name"), user.getString("phone"), user.getDouble("balance"),
                                user.getDouble("rating"), user.getInt("trips_count"), user.getString("user_type"));
                        openMain();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "خطأ في قراءة البيانات", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()
        );
        Volley.newRequestQueue(this).add(request);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
