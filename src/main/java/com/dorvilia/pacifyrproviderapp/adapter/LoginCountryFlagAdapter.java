/*
 * Fills spinner rows that show a flag image and a country name. Each getView call inflates the
 * layout id stored in groupid and fills it from the ItemData at that position. Drop-down rows are
 * built the same way.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.model.ItemData;

import java.util.ArrayList;

public class LoginCountryFlagAdapter extends ArrayAdapter<ItemData>{
     Activity context;
     public int groupid;
    ArrayList<ItemData>list;
    LayoutInflater inflater;
    View itemView;
    TextView TextView_CountryName;

    /**
     * vg is the row layout inflated here. id goes to ArrayAdapter, which never uses it to build
     * rows because getView and getDropDownView are both overridden.
     */
    public LoginCountryFlagAdapter(Activity context, int vg, int id, ArrayList<ItemData> list){
        super(context,id,list);
        this.list=list;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid=vg;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not read, so each call inflates a new row. That layout must contain the
        // img and TextView_CountryName views.
        itemView=inflater.inflate(groupid, parent,false);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.img);
        TextView_CountryName =(TextView) itemView.findViewById(R.id.TextView_CountryName);

        imageView.setImageResource(list.get(position).getImageId());
        TextView_CountryName.setText(list.get(position).getDropdownTitle());

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
