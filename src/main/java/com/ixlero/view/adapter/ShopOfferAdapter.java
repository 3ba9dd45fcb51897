/*
 * Adapts a list of ShopOffer for the chest screen, one text row per offer. The caller's Context
 * both inflates each row and formats its text with the shop_offer string.
 */
package com.ixlero.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlero.common.obj.ShopOffer;
import com.ixlero.nextchest.R;

import java.util.ArrayList;

/**
 * One row per upcoming shop offer: its name and the days until it comes.
 */
public class ShopOfferAdapter extends RecyclerView.Adapter<ShopOfferAdapter.ViewHolder> {

    ArrayList<ShopOffer> arrShop;
    Context context;

    /**
     * Neither argument may be null: getItemCount calls size() on the list and each bind calls
     * getString on the context.
     */
    public ShopOfferAdapter(ArrayList<ShopOffer> arrShop, Context context) {
        this.arrShop = arrShop;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row; parent only supplies
        // item_shop_offer's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopOffer offer = arrShop.get(position);
        // shop_offer takes the name, then the days. NextChestActivityTest expects "Legendary
        // Chest: in 3 days" for name "Legendary Chest" and days "3". The days go in as text, so no
        // plural choice is made here.
        holder.tvOffer.setText(context.getString(R.string.shop_offer, offer.getName(), offer.getDays()));
    }

    @Override
    public int getItemCount() {
        return arrShop.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOffer;

        ViewHolder(View itemView) {
            super(itemView);
            tvOffer = itemView.findViewById(R.id.tv_offer);
        }
    }
}
