/*
 * Binds a list of Chest into the chest screen's grid cells. The cell image comes from the first
 * word of the chest's tags, and the text is its count as received. The list is stored as given,
 * not copied, so changes to it show only after the caller notifies the adapter.
 */
package com.ixlero.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlero.common.obj.Chest;
import com.ixlero.nextchest.R;
import com.ixlero.utils.Constants;

import java.util.ArrayList;

/**
 * One cell per chest: the image of its kind and its count. A tap hands the chest to the
 * HandlerClickChest set with setCbClickItem.
 */
public class ChestViewAdapter extends RecyclerView.Adapter<ChestViewAdapter.ViewHolder> {

    public interface HandlerClickChest {
        void onClickChest(Chest chest);
    }

    ArrayList<Chest> arrChest;
    Context context;
    HandlerClickChest cbClickItem;

    /**
     * arrChest must be non-null because getItemCount calls size() on it. context is used to
     * inflate every cell.
     */
    public ChestViewAdapter(ArrayList<Chest> arrChest, Context context) {
        this.arrChest = arrChest;
        this.context = context;
    }

    public void setCbClickItem(HandlerClickChest cbClickItem) {
        this.cbClickItem = cbClickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself. parent is passed
        // only so item_chest's layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chest, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Chest chest = arrChest.get(position);
        holder.imvChest.setImageResource(getImageChestByTag(chest.getTags()));
        holder.tvCount.setText(chest.getCount());
        // Each bind sets a fresh listener that captures this position's chest, so a recycled cell
        // never reports the chest it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time, so a handler set after binding still gets taps, and
                // with none set a tap does nothing.
                if (cbClickItem != null) {
                    cbClickItem.onClickChest(chest);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrChest.size();
    }

    /**
     * Matches the text before the first space, as NextChestController.getNameChestByTag does.
     * Unknown kinds get no image.
     */
    private int getImageChestByTag(String tag) {
        // A null tag maps to "", which matches no case. For example, "chests__super x" gives
        // "chests__super". A leading space, as in " chests__gold", gives an empty first word and
        // so no image, the same result NextChestControllerTest shows for the name.
        String kind = tag == null ? "" : tag.split(" ")[0];
        // A switch on a String throws on null, which the line above prevents. The
        // Constants.CHEST_* values must be compile-time constant strings for these case labels to
        // compile.
        switch (kind) {
            case Constants.CHEST_GOLD:
                return R.drawable.chest_gold;
            case Constants.CHEST_MAGIC:
                return R.drawable.chest_magic;
            case Constants.CHEST_EPIC:
                return R.drawable.chest_epic;
            case Constants.CHEST_SUPER:
                return R.drawable.chest_super;
            case Constants.CHEST_LEGEN:
                return R.drawable.chest_legendary;
            case Constants.CHEST_GIANT:
                return R.drawable.chest_giant;
            case Constants.CHEST_SILVER:
                return R.drawable.chest_silver;
        }
        // setImageResource(0) leaves the ImageView without a drawable, so a cell of an unknown
        // kind shows only its count.
        return 0;
    }

    /**
     * It looks the two views up once per cell, so rebinding a recycled cell does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvChest;
        TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            imvChest = itemView.findViewById(R.id.imv_chest);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
