/*
 * Shows organisations in a dialog as a single-choice checked list and reports the chosen name to a
 * listener on submit. The list and the listener come from the two-argument constructor, and
 * onCreate dismisses the dialog when there is no listener. selectedItem starts as the last
 * organisation already marked selected. Row taps update both the shared Organisation flags and
 * selectedItem, then redraw the list. Submit passes selectedItem, or an empty string when nothing
 * is chosen, and then dismisses.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.Organisation;

import java.util.List;

public class OrganiztionDialogue extends DialogFragment{
    List<Organisation> mstateList;
    private ListView list_states;
    private MainTextView text_selected;
    private OrganizationAdapter adapter;
    /**
     * The name reported on submit; an empty string means no choice.
     */
    String selectedItem ="";
    private View submit;
    private OrganiztionSelectListner mOrganiztionSelectListner;

    public OrganiztionDialogue() {
    }

    public OrganiztionDialogue(List<Organisation> stateList, OrganiztionSelectListner organiztionDialogue) {

        this.mstateList = stateList;
        this.mOrganiztionSelectListner=organiztionDialogue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Submit calls the listener without checking it, so the dialog closes at once when none
        // was given, for example after the no-arg constructor.
        if (mOrganiztionSelectListner == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.states_dialog, null);
        text_selected = (MainTextView) view.findViewById(R.id.text_selected);
        list_states = (ListView) view.findViewById(R.id.list_states);
        submit = view.findViewById(R.id.submit_ctxv);
        // If several entries are flagged selected, the last one's name is kept.
        if (mstateList != null) {
            for (Organisation o : mstateList) {
                if (o.isSelected()) {
                    selectedItem = o.getName();
                }
            }
        }
        adapter = new OrganizationAdapter(getActivity(),getDialog());
        list_states.setAdapter(adapter);

        getDialog().setTitle("Select organization");

       text_selected.setText("Select organization");
        text_selected.setGravity(Gravity.CENTER);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Sends only the name; after a choice is cleared, it reports "".
              mOrganiztionSelectListner.onSelected(selectedItem);
                getDialog().dismiss();
            }
        });

        return view;
    }

    public class OrganizationAdapter extends BaseAdapter{

        private final Context context;
        private Dialog d;

        public OrganizationAdapter(Context context, Dialog dialog) {
            this.context = context;
            this.d=dialog;

        }


        @Override
        public int getCount() {
            return mstateList != null ? mstateList.size() : 0;
        }

        @Override
        public Organisation getItem(int i) {
            return mstateList != null ? mstateList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call, so the checkmark always comes from the
            // model's flag.
            view = inflater.inflate(android.R.layout.simple_list_item_checked, null);
            CheckedTextView textView =(CheckedTextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position).getName());
            if (getItem(position).isSelected()){

                // Drawing a row also sets selectedItem, so after a redraw it matches the selected
                // row on screen.
                selectedItem = getItem(position).getName();
                textView.setChecked(true);
            }else {
                textView.setChecked(false);

            }

            // single choice: checking one entry unchecks all others, tapping a checked entry clears the choice
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Branches on the row's current check state. If it is unchecked, this entry
                    // becomes the only selected one and all others are cleared. If it is checked,
                    // only this entry is cleared and selectedItem is emptied. For example, tapping
                    // row 2 while row 0 is selected turns row 0 off and row 2 on.
                    if(!textView.isChecked())
                    {
                       selectedItem = getItem(position).getName();
                        for (int i=0;i<mstateList.size();i++){
                            if (i!=position){
                                mstateList.get(i).setSelected(false);
                            }else {
                                mstateList.get(i).setSelected(true);

                            }
                        }
                    }else {  mstateList.get(position).setSelected(false);
                        selectedItem="";

                    }
                    // Redraws so every row's checkmark follows the updated flags.
                    notifyDataSetChanged();


                }
            });
            return view;
        }
    }

    public interface OrganiztionSelectListner{
        public void onSelected(String selected);
    }
}
