/*
 * Immutable restaurant record with no setters. RestaurantAdapter updates likes or ratings by
 * building a whole new instance from the server's totals and putting it in the list in place of
 * the old one. totalRating is a fractional average; the adapter shows it to one decimal place and
 * as whole stars.
 */
package com.symedex.customer;

public class Restaurant {
    private int id;
    private String name;
    private String imageUrl;
    private String address;
    private int productsCount;
    private double totalRating;        // متوسط التقييم
    private int totalLikes;             // مجموع الإعجابات
    private int totalRatingsCount;      // عدد المستخدمين الذين قيموا
    private boolean userLiked;          // هل أعجب المستخدم الحالي؟

    /**
     * The argument order matters because the adapter calls this constructor positionally, with the
     * rating, likes and ratings count coming from server responses.
     */
    public Restaurant(int id, String name, String imageUrl, String address, int productsCount,
                      double totalRating, int totalLikes, int totalRatingsCount, boolean userLiked) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.address = address;
        this.productsCount = productsCount;
        this.totalRating = totalRating;
        this.totalLikes = totalLikes;
        this.totalRatingsCount = totalRatingsCount;
        this.userLiked = userLiked;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
    public String getAddress() { return address; }
    public int getProductsCount() { return productsCount; }
    public double getTotalRating() { return totalRating; }
    public int getTotalLikes() { return totalLikes; }
    public int getTotalRatingsCount() { return totalRatingsCount; }
    public boolean isUserLiked() { return userLiked; }
}
