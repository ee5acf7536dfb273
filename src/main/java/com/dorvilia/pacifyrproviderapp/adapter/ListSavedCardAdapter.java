/*
 * Shows one saved payment card held in a JSON array. The single row shows the card's last four
 * digits behind a mask, read from the array's first object. Tapping the row opens EditCardActivity
 * with those digits and the expiry month and year. A missing array or a missing key is caught and
 * only logged.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.Payment.EditCardActivity;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSavedCardAdapter extends RecyclerView.Adapter<ListSavedCardAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    public Context mContext;
    private JSONArray jsonArray;
    private String code,type;

    /**
     * Leaves jsonArray null. Binding then throws inside its try, and the row gets no card text.
     */
    public ListSavedCardAdapter(Context context)
    {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    public ListSavedCardAdapter(Context context, JSONArray jsonArray)
    {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
        this.jsonArray=jsonArray;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        try {
            // Always reads index 0; with getItemCount fixed at 1, that is the only position ever
            // bound.
            final JSONObject obj=jsonArray.getJSONObject(0);
            holder.typeCtxv.setText(obj.getString("cardBrand"));
            // Overwrites the brand text set just above. A cardLast4 of "1234" ends up shown as
            // fourteen asterisks followed by 1234.
            holder. typeCtxv.setText("**************"+obj.getString("cardLast4"));

            holder.listLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent=new Intent(mContext, EditCardActivity.class);
                        // Joins month and year with a slash, in the form the JSON holds them. A
                        // missing key throws before startActivity, so no screen opens.
                        String expiry=obj.getString("cardExpiryMonth")+"/"+obj.getString("cardExpiryYear");
                        intent.putExtra("number",obj.getString("cardLast4"));
                        intent.putExtra("expiry",expiry);
                        mContext.startActivity(intent);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever the array holds, including when it is null or empty.
        return 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout listLlay;
        public MainTextView codeCtxv,typeCtxv;
        public ViewHolder(View itemView) {
            super(itemView);
            this.typeCtxv=(MainTextView) itemView.findViewById(R.id.card_type_ctxv);
            this.codeCtxv=(MainTextView)itemView.findViewById(R.id.card_code_ctxv);
            this.listLlay=(LinearLayout) itemView.findViewById(R.id.card_list_llay);

        }
    }
}
