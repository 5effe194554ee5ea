/*
 * Plain data holder for a menu product, filled by the screens from server JSON and reused as a
 * cart line.
 */
package com.symedex.customer;

/**
 * One product of a restaurant's menu; in the cart it also carries its quantity.
 */
public class MenuItem {
    /**
     * CartManager treats two items with the same id as one line and raises the quantity instead of
     * adding a second entry.
     */
    private int id;
    private int restaurantId;
    private String name;
    private String description;
    private double price;
    private String imageUrl;
    private String category;
    /**
     * Starts at 0 on a new item; CartManager sets it to 1 on the first add and adds 1 on each
     * later add of the same id.
     */
    private int quantity;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getRestaurantId() { return restaurantId; }
    public void setRestaurantId(int restaurantId) { this.restaurantId = restaurantId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setCategory(String category) { this.category = category; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
}
