/*
 * Multi-select dialog over a caller-supplied list of State objects, with a summary line and a
 * submit button. Tapping a row flips that State's selected flag in place and posts the State on
 * the Otto bus. The dialog subscribes to that bus while started and refreshes the summary when a
 * State arrives. On submit, the names of all flagged states go to the StateSelectionListener when
 * both a listener and a list exist, and the dialog then closes. Flags stay set on the caller's
 * objects after dismissal, because the list is not copied.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.model.State;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class StatesDialogNew extends DialogFragment {

    private MainTextView text_selected,close;
    private View submit;
    private ListView list_states;
    private StateAdapter adapter ;
    /**
     * Stays null when the no-argument constructor is used, which shows the no-states layout
     * instead of a list.
     */
    ArrayList<State> mstateList;
    private    LinearLayout    LinearLayout_NostatesAvailable;
    public StatesDialogNew(ArrayList<State> mstateList){
        this.mstateList = mstateList;
    }

    public StatesDialogNew(){
    }

    public StateSelectionListener getStateSelectionListener() {
        return stateSelectionListener;
    }

    public void setStateSelectionListener(StateSelectionListener stateSelectionListener) {
        this.stateSelectionListener = stateSelectionListener;
    }

    /**
     * May stay unset; submit then just closes the dialog.
     */
    private StateSelectionListener stateSelectionListener;

    public interface StateSelectionListener{
        public void onSelected(ArrayList<String> states);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so this dialog is on the bus only between
        // those two callbacks.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.states_dialog,null);
        text_selected = (MainTextView)v.findViewById(R.id.text_selected);
        list_states = (ListView)v.findViewById(R.id.list_states);
        submit = (View) v.findViewById(R.id.submit_ctxv);
        close = (MainTextView) v.findViewById(R.id.close);
        LinearLayout_NostatesAvailable = (LinearLayout) v.findViewById(R.id.LinearLayout_NostatesAvailable);
        // Only a null list hides the ListView's adapter. An empty list still gets an adapter,
        // showing no rows and no message.
        if (mstateList == null){
            LinearLayout_NostatesAvailable.setVisibility(View.VISIBLE);
        }else {
            LinearLayout_NostatesAvailable.setVisibility(View.GONE);
            adapter = new StateAdapter(getActivity());
            list_states.setAdapter(adapter);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // without a state list there is no adapter to read a selection from
                if(getStateSelectionListener() != null && adapter != null){
                    getStateSelectionListener().onSelected(adapter.getSelected());
                }

                getDialog().dismiss();
            }
        });

        // The title is set on the dialog window while the content view is being built.
        getDialog().setTitle("Select States");
        return v;
    }

    @Subscribe
    public void onStateSelected(State state){
        // Rebuilds the text from every selected name rather than from the one State posted. With C
        // alone selected, "C," is trimmed to "C" and the text becomes "Selected: C".
        if(adapter!=null){
            String states = "";
            ArrayList<String> selected = adapter.getSelected();
            for(String st : selected){
                states = states+st+",";
            }

            if(!states.equals("") && states.endsWith(",")){
                states = states.substring(0,states.length()-1);
            }

            // When nothing is selected the text reads "Selected : NONE".
            text_selected.setText(states.isEmpty() ? "Selected : NONE" : "Selected: "+states);
        }
    }

    public class StateAdapter extends BaseAdapter{

        private final Context context;

        public StateAdapter(Context context){
            this.context = context;
        }

        /**
         * Returns names in mstateList order. It needs mstateList to be non-null, which holds
         * because the adapter is only created for a non-null list.
         */
        public ArrayList<String> getSelected(){
            ArrayList<String> states = new ArrayList<>();
            for(int i=0;i<mstateList.size();i++){
                if(mstateList.get(i).isSelected()){
                    states.add(mstateList.get(i).getName());
                }
            }

            return states;
        }

        @Override
        public int getCount() {
            return (mstateList!=null ? mstateList.size() : 0);
        }

        @Override
        public State getItem(int position) {
            return mstateList!=null ? mstateList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row rather than reusing convertView.
            convertView = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_checked,null);
            CheckedTextView v = (CheckedTextView)convertView.findViewById(android.R.id.text1);

            v.setChecked(getItem(position).isSelected());
            v.setText(getItem(position).getName());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The State is changed in place before posting, so the subscriber's
                    // getSelected already includes it. The redraw updates the checkmark.
                    getItem(position).setSelected(!getItem(position).isSelected());
                    notifyDataSetChanged();
                    BusProvider.getInstance().post(getItem(position));
                }
            });

            return convertView;
        }
    }

}
