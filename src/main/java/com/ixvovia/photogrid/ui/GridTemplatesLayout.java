/*
 * A horizontal strip of template icons with a close button, inflated from grid_list into this
 * layout. A tap on a row reaches TemplateItemClickListener through ItemClickSupport, which marks
 * the row selected via setTemplateType and then notifies the TemplateSelectionListener. The close
 * button reaches the same listener through CloseClickListener.
 */
package com.ixvovia.photogrid.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderio.cameraselfie.photofilter.R;

public class GridTemplatesLayout extends LinearLayout {

	private int selectedType;
	private GridTemplateAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Package-visible so the click listener classes can call it; it may be null, which they check.
	 */
	TemplateSelectionListener listener;

	public GridTemplatesLayout(Context context) {
		super(context);
		initViews();
	}

	public GridTemplatesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GridTemplatesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.grid_list, this, true);
		this.setupRecycler(root);
		this.setupCloseButton(root);
	}

	private void setupCloseButton(View root) {
		ImageView closeButton = (ImageView) root.findViewById(R.id.close);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	public void setupRecycler(View root) {
		recyclerView = (RecyclerView) root.findViewById(R.id.recycler);
		// The adapter, layout manager and item clicks are wired only once; later calls just
		// scroll.
		if (adapter == null) {
			recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
					false);
			recyclerView.setLayoutManager(layoutManager);

			adapter = new GridTemplateAdapter();
			recyclerView.setAdapter(adapter);

			ItemClickSupport itemClickSupport = ItemClickSupport.get(recyclerView);
			itemClickSupport.setOnItemClickListener(new TemplateItemClickListener(this));
		}
		// smoothScrollToPosition animates the scroll, unlike the jump in setTemplateType.
		recyclerView.smoothScrollToPosition(this.selectedType);
	}

	public void setListener(TemplateSelectionListener listener) {
		this.listener = listener;
	}

	public void setTemplateType(int type) {
		// Repeating the current type does nothing, so no rows are rebound or scrolled.
		if (this.selectedType != type) {
			this.selectedType = type;
			if (this.adapter != null) {
				adapter.setSelectedPosition(type);
				// Only types above 2 call recyclerView.scrollToPosition, offset by 2. For example, type 5
				// passes 3.
				if(this.selectedType > 2) {
					recyclerView.scrollToPosition(selectedType - 2);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	// ---- Interfaces

	public interface TemplateSelectionListener {
		void onTemplateSelected(int type);

		void onCloseClicked();
	}
}
