package com.symedex.customer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The one cart of the app, shared by the menu and the cart screens while the app runs.
 */
public class CartManager {

    private static CartManager instance;
    private final List<MenuItem> items = new ArrayList<>();

    public static synchronized CartManager getInstance(Context context) {
        if (instance == null) instance = new CartManager();
        return instance;
    }

    // إضافة منتج موجود مسبقاً تزيد كميته
    public void addItem(MenuItem item) {
        for (MenuItem existing : items) {
            if (existing.getId() == item.getId()) {
                existing.setQuantity(existing.getQuantity() + 1);
                return;
            }
        }
        item.setQuantity(1);
        items.add(item);
    }

    /**
     * The number of items, counting quantities.
     */
    public int getItemCount() {
        int count = 0;
        for (MenuItem item : items) count += item.getQuantity();
        return count;
    }

    public double getTotal() {
        double total = 0;
        for (MenuItem item : items) total += item.getPrice() * item.getQuantity();
        return total;
    }

    public List<MenuItem> getItems() { return items; }

    public void clear() { items.clear(); }
}
