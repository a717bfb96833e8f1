/*
 * Shows a titled list of strings in a dialog, with a checkbox ticked on the entry at the index
 * given to the constructor. The views are built in onCreate from the items and from the title text
 * held by BaseDialog. A tap goes through DialogItemClickListener to the caller's OnClickListener,
 * with this dialog and the tapped position. Taps do not move the tick, because selectedIndex is
 * set only in the constructor.
 */
package com.dorderio.cameraselfie.photofilter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.R;

import java.util.ArrayList;

public class DateFormatDialog extends BaseDialog {

    /**
     * Package-visible so DialogItemClickListener can read it; when it is null, taps do nothing.
     */
    DialogInterface.OnClickListener listener;
    private ListView listView;
    private ArrayList<String> items;
    private int selectedIndex;

    /**
     * The array is copied into a new list, so later changes to the caller's array are not seen.
     */
    public DateFormatDialog(Context context, String[] list, int selected, DialogInterface.OnClickListener listener) {
        super(context);
        ArrayList<String> values = new ArrayList<String>();
        for (String s: list) {
            values.add(s);
        }
        items = values;
        selectedIndex = selected;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_format_dialog);
        setupViews();
    }

    private void setupViews() {
        setupTitle();
        setupList();
    }

    private void setupTitle() {
        TextView title = (TextView)findViewById(R.id.dialog_title);
        // The title is read when the dialog is first created, so setText2 must be called before
        // show for it to appear.
        title.setText(getText());
    }

    private void setupList() {
        listView = (ListView)findViewById(R.id.date_fomat_list);
        DateFormatAdapter adapter = new DateFormatAdapter(items, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this));
        // Scrolls the list so the selected entry is in view.
        listView.setSelection(selectedIndex);
    }

    /**
     * Non-static so that getView can read the outer selectedIndex.
     */
    private class DateFormatAdapter extends BaseAdapter {

        private ArrayList<String> items;
        private Context context;

        public DateFormatAdapter(ArrayList<String> data, Context context) {
            items = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list gives an empty list view.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once, and its views are kept in a ViewHolder stored as the tag;
            // recycled rows reuse them, and only the text and the tick are set again.
            if (convertView == null) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.date_format_list_item, null);
                TextView title = (TextView)layout.findViewById(R.id.list_item_title);
                CheckBox checkBox = (CheckBox)layout.findViewById(R.id.list_item_checkbox);
                holder = new ViewHolder();
                holder.title = title;
                holder.checkBox = checkBox;
                convertView = layout;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            String item = items.get(position);
            holder.title.setText(item);
            holder.checkBox.setChecked(position == selectedIndex);
            return convertView;
        }

        private class ViewHolder {
            TextView title;
            CheckBox checkBox;
        }
    }

}
