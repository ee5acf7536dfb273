/*
 * Shows a checkable list of Language entries in a dialog and gives the names of the checked ones
 * to a listener on submit. The list passed to the constructor is shared. Tapping a row flips that
 * Language's selected flag in place, redraws the list and posts the Language on the Otto bus.
 * While the dialog is started it is registered on that bus, so onStateSelected receives the post
 * and rebuilds the summary line from the current selections. Submit reports to the listener when
 * one is set and the list was present, then dismisses; close only dismisses.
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
import com.dorvilia.pacifyrproviderapp.model.Language;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class LanguagesDialog extends DialogFragment{
    /**
     * Held by reference, so selection changes made here show up in the caller's list after the
     * dialog closes. It is null when the no-arg constructor is used, which shows the empty-state
     * layout.
     */
    ArrayList<Language> mstateList;
    private ListView list_states;
    private MainTextView text_selected,close;
    private StateAdapter adapter;

    private View submit;
    /**
     * Optional; when it is null, submit just dismisses without reporting anything.
     */
    private LanguagesSelectionListener languageSelectionListener;
    private LinearLayout LinearLayout_NostatesAvailable;

    public LanguagesSelectionListener getLanguageSelectionListener() {
        return languageSelectionListener;
    }

    public void setLanguageSelectionListener(LanguagesSelectionListener languageSelectionListener) {
        this.languageSelectionListener = languageSelectionListener;
    }

    public LanguagesDialog(ArrayList<Language> stateList) {
        this.mstateList = stateList;
    }

    public LanguagesDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so summary updates arrive only while the dialog is
        // started.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.states_dialog, null);
        text_selected = (MainTextView) view.findViewById(R.id.text_selected);
        list_states = (ListView) view.findViewById(R.id.list_states);
        submit = view.findViewById(R.id.submit_ctxv);
        close = (MainTextView) view.findViewById(R.id.close);
        LinearLayout_NostatesAvailable = (LinearLayout) view.findViewById(R.id.LinearLayout_NostatesAvailable);
        // The adapter is created only for a non-null list, so otherwise adapter stays null and
        // both submit and onStateSelected skip their work.
        if(mstateList == null){
            LinearLayout_NostatesAvailable.setVisibility(View.VISIBLE);
        }else {

            LinearLayout_NostatesAvailable.setVisibility(View.GONE);
            adapter = new StateAdapter(getActivity());
            list_states.setAdapter(adapter);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getDialog().dismiss();;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getLanguageSelectionListener() != null && adapter != null){
                    getLanguageSelectionListener().onSelected(adapter.getSelected());
                }
                getDialog().dismiss();
            }
        });
        getDialog().setTitle("Select States");
        return view;
    }

    public class StateAdapter extends BaseAdapter {

        private final Context context;

        public StateAdapter(Context context) {
            this.context = context;
        }

        /**
         * Walks the list in order and collects the names of entries whose selected flag is set.
         * With nothing checked it returns an empty list. It is only reached when the list is
         * non-null, because the adapter exists only then.
         */
        public ArrayList<String> getSelected(){
            ArrayList<String> result = new ArrayList<>();
            for (int i = 0; i < mstateList.size(); i++) {
                if(mstateList.get(i).isSelected()){
                    result.add(mstateList.get(i).getName());
                }
            }
            return  result;
        }

        @Override
        public int getCount() {
            return mstateList != null ? mstateList.size() : 0;
        }

        @Override
        public Language getItem(int i) {
            return mstateList != null ? mstateList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call instead of reusing the recycled view, so the
            // checkmark always comes straight from the Language model.
            view = inflater.inflate(android.R.layout.simple_list_item_checked, null);
            CheckedTextView textView =(CheckedTextView) view.findViewById(android.R.id.text1);
            textView.setChecked(getItem(position).isSelected());
            textView.setText(getItem(position).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the model first, then redraws so the checkmark follows, then posts
                    // the same Language so the dialog's subscriber refreshes the summary.
                    getItem(position).setSelected(!getItem(position).isSelected());
                    StateAdapter.this.notifyDataSetChanged();
                    BusProvider.getInstance().post(getItem(position));


                }
            });
            return view;
        }
    }

    /**
     * Otto calls this for any Language posted on the bus while the dialog is registered, not only
     * for entries of this list. The event argument itself is ignored, and the summary is rebuilt
     * from getSelected.
     */
    @Subscribe
    public void onStateSelected(Language state){
        if(adapter != null){
            ArrayList<String> list = adapter.getSelected();
            String text = "";
            // Names are joined with no separator: English and French selected give "Selected:
            // EnglishFrench", and an empty result gives "Selected : NONE".
            for (String string: list) {
                text+=string;
            }
           text_selected.setText(text.isEmpty() ? "Selected : NONE" : "Selected: " + text);
        }
    }

    public interface LanguagesSelectionListener{
        public void onSelected(ArrayList<String>  selected);
    }
}
