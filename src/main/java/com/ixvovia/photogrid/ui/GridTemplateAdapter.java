/*
 * Supplies one icon row per template in the GridTemplates singleton, where a row's position is the
 * template type, and tints the selected row differently from the rest. setSelectedPosition records
 * the old and new selection and rebinds just those two rows; bindTemplate then picks the tint by
 * comparing the row against selectedPosition.
 */
package com.ixvovia.photogrid.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.data.GridTemplate;
import com.ixvovia.photogrid.data.GridTemplates;

public class GridTemplateAdapter extends RecyclerView.Adapter {

	private GridTemplates gridTemplateFactory;

	/**
	 * Starts at 0, so the first template shows as selected until told otherwise.
	 */
	private int selectedPosition;
	private int previousPosition;

	public GridTemplateAdapter() {
		gridTemplateFactory = GridTemplates.getInstance();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		TemplateViewHolder templateHolder = (TemplateViewHolder) holder;
		bindTemplate(templateHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public void setSelectedPosition(int position) {
		if (this.selectedPosition != position) {
			this.previousPosition = this.selectedPosition;
			this.selectedPosition = position;
			// Both rows are rebound so that the old one loses the selected tint and the new one
			// gains it; an unchanged position notifies nothing.
			GridTemplateAdapter.this.notifyItemChanged(previousPosition);
			GridTemplateAdapter.this.notifyItemChanged(selectedPosition);
		}
	}

	public TemplateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grid, parent, false);
		return new TemplateViewHolder(view);
	}

	public void bindTemplate(TemplateViewHolder holder, int position) {
		GridTemplate template = gridTemplateFactory.getTemplate(position);
		holder.icon.setImageResource(template.getIconResId());
		if (position == selectedPosition) {
			// SRC_IN keeps the icon's alpha shape but replaces its colour with the tint.
			holder.icon.setColorFilter(new PorterDuffColorFilter(
					holder.icon.getResources().getColor(R.color.grid_selected_color), PorterDuff.Mode.SRC_IN));
		} else {
			holder.icon.setColorFilter(null);
			holder.icon.setColorFilter(new PorterDuffColorFilter(holder.icon.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN));
		}
	}

	@Override
	public long getItemId(int position) {
		GridTemplate template = gridTemplateFactory.getTemplate(position);
		// Templates that share an icon resource report the same id.
		return template.getIconResId();
	}

	@Override
	public int getItemCount() {
		return gridTemplateFactory.getCount();
	}

	class TemplateViewHolder extends RecyclerView.ViewHolder{
		private ImageView icon;

		public TemplateViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.icon);
		}
	}
}
