/*
 * Feeds a Spinner with rows that show only an image. Each row is inflated from the layout resource
 * passed as groupid, and its image view gets the drawable id of the matching ItemData. The same
 * row view serves both the closed spinner and its drop-down list.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.model.ItemData;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends ArrayAdapter<ItemData> {

    ArrayList<ItemData> list;
    Activity context;
    public int groupid;
    LayoutInflater inflater;

    public CountrySpinnerAdapter(Activity context, int groupid, int id,
                                 ArrayList<ItemData> list) {
        // The id goes to ArrayAdapter as its resource, but getView is overridden, so rows are
        // built from groupid instead.
        super(context, id, list);
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid = groupid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh row is inflated on every call.
        View itemView = inflater.inflate(groupid, parent, false);
        ImageView imageView = itemView.findViewById(R.id.img);
        imageView.setImageResource(list.get(position).getImageId());
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
