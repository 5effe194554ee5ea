/*
 * RecyclerView adapter that shows menu items as product rows with a name, a description and a
 * whole-number price. Each bound row sends both a tap on the whole row and a tap on its add button
 * to the same listener call, with that row's item.
 */
package com.symedex.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of a menu. A tap on a row or its add button hands the item to the listener; with no
 * listener the add button is hidden.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private Context context;
    private List<MenuItem> menuList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    public MenuAdapter(Context context, List<MenuItem> menuList, OnItemClickListener listener) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show only after a
        // notify call.
        this.menuList = menuList;
        this.listener = listener;
    }

    public void updateList(List<MenuItem> newList) {
        // Replaces the list and redraws every row; there is no finer change notice.
        menuList = newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItem item = menuList.get(position);
        holder.tvProductName.setText(item.getName());
        holder.tvProductDescription.setText(item.getDescription());
        // The price is cast to int, e.g. 1250.9 shows as 1250.
        holder.tvProductPrice.setText((int) item.getPrice() + " د.ع");

        // With a null listener the button is hidden and row taps do nothing, which gives read-only
        // rows.
        holder.btnAddToCart.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        View.OnClickListener add = v -> {
            // The item is captured at each bind, so a recycled row always reports the item it
            // currently shows.
            if (listener != null) listener.onItemClick(item);
        };
        holder.btnAddToCart.setOnClickListener(add);
        holder.itemView.setOnClickListener(add);
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvProductDescription, tvProductPrice;
        Button btnAddToCart;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvProductDescription = itemView.findViewById(R.id.tvProductDescription);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
            btnAddToCart = itemView.findViewById(R.id.btnAddToCart);
        }
    }
}
