/*
 * Binds an info page's ListItem rows to a row layout holding tv_title and tv_value, reusing
 * recycled row views. A recycled view keeps its earlier settings, so getView sets the title's
 * weight and the value's visibility on every call.
 */
package com.syritra.wificonnectonoff.Info;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;

/**
 * Shows an info page's rows: a title over its value. Section headers (2019, 2020) show their title
 * alone in bold, notices (2016) their title alone.
 */
public class ListAdapter extends ArrayAdapter<InfoPage.ListItem> {
    private final int rowLayout;

    public ListAdapter(Context context, int rowLayout, ArrayList<InfoPage.ListItem> items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled convertView is refilled in place.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        InfoPage.ListItem item = getItem(position);
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        TextView tv_value = convertView.findViewById(R.id.tv_value);
        tv_title.setText(item.title);
        // Set for both outcomes, or a recycled header row would leave a normal row bold.
        tv_title.setTypeface(null, item.id == 2019 || item.id == 2020 ? Typeface.BOLD : Typeface.NORMAL);
        tv_value.setText(item.value);
        tv_value.setVisibility(item.isTitleOnly() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
