/*
 * RecyclerView adapter over a fixed list of FilterItem. Cells are built in code as an image above
 * a name label, and binding colours them from the item. The selection is a filter type, not a
 * position: every item whose type equals it is highlighted, and setFilterType rebinds all rows so
 * the highlight moves.
 */
package com.dorderio.cameraselfie.photofilter.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovia.filter.core.FilterItem;
import com.ixvovia.photogrid.util.DimensionUtils;

import java.util.List;

/** The filter strip: each filter's thumbnail over its name, the selected one framed in its colour. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final Context context;
    private final List<FilterItem> items;
    /**
     * Compared against each item's type. It is 0 until set, so any item of type 0 starts out
     * highlighted.
     */
    private int filterType;

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        notifyDataSetChanged();
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Thumbnail side and label width, converted from 64 dp so cells keep the same physical
        // size across screen densities.
        int size = DimensionUtils.dpToPx(context, 64);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int pad = DimensionUtils.dpToPx(context, 3);
        // The 3 dp padding leaves a border of the cell's background around the thumbnail, which is
        // where the selection colour shows.
        cell.setPadding(pad, pad, pad, pad);
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(Color.WHITE);
        name.setTextSize(12);
        cell.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(cell, thumbnail, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterItem item = items.get(position);
        holder.thumbnail.setImageResource(item.getThumbnail());
        holder.name.setText(item.getName());
        holder.name.setBackgroundColor(item.getColor());
        // Both branches matter for recycled cells: without the transparent case, a cell reused
        // from a selected row would keep the old colour.
        holder.itemView.setBackgroundColor(item.getFilterType() == filterType ? item.getColor() : Color.TRANSPARENT);
        holder.itemView.setSelected(item.getFilterType() == filterType);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        Holder(LinearLayout itemView, ImageView thumbnail, TextView name) {
            super(itemView);
            this.thumbnail = thumbnail;
            this.name = name;
        }
    }
}
