/*
 * Switches among three appointment lists by swapping one child fragment in a single container,
 * with the chosen index kept in selectedTab. A tab click goes to showTab, which builds a new
 * child, commits a replace and then calls highlightTab. highlightTab restyles the three labels and
 * records the index. The index is saved under "tab" so that after recreation only the highlight is
 * redone, while the child fragment manager brings back the child itself.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;

/**
 * The appointments screen: three tabs, upcoming (AppointmentsFragment), past
 * (AppointmentsPastFragment) and cancelled or rejected (AppointmentsRejOrCancelledFragment). A tab
 * tap replaces the child fragment; upcoming is shown first.
 */
public class AppointmentsTabViewFragment extends Fragment {

    private MainTextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped as a repeat of the
     * current tab.
     */
    private int selectedTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointments_tab_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = new MainTextView[]{view.findViewById(R.id.upcoming_tab_ctxv), view.findViewById(R.id.past_tab_ctxv),
                view.findViewById(R.id.cancelled_tab_ctxv)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index, which the click lambda needs because it cannot
            // capture the changing i.
            final int tab = i;
            tabs[i].setOnClickListener(v -> showTab(tab));
        }
        // After a recreation the child fragment manager has restored the shown tab already.
        if (savedInstanceState == null) {
            showTab(0);
        } else {
            highlightTab(savedInstanceState.getInt("tab", 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof DorviliaDashboardActivity) {
            ((DorviliaDashboardActivity) getActivity()).changeActionBarTitleForFragments(getString(R.string.my_appointments));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", selectedTab);
    }

    private void showTab(int tab) {
        // Tapping the tab already shown returns early, so its list fragment is not rebuilt.
        if (tab == selectedTab) {
            return;
        }
        // Index 0 gives the upcoming list and 1 the past list; any other index gives the cancelled
        // or rejected list.
        Fragment fragment = tab == 0 ? new AppointmentsFragment()
                : tab == 1 ? new AppointmentsPastFragment() : new AppointmentsRejOrCancelledFragment();
        // replace removes whatever child is in the container, so only one list is ever shown
        // there.
        getChildFragmentManager().beginTransaction().replace(R.id.appointments_tab_container, fragment).commit();
        highlightTab(tab);
    }

    private void highlightTab(int tab) {
        selectedTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            // Only the matching index gets the blue underline and blue text; for example, tab 1
            // styles the second label and greys out the first and third.
            tabs[i].setBackgroundResource(i == tab ? R.drawable.blue_line_bottom : R.color.grey_hex_f8);
            tabs[i].setTextColor(ContextCompat.getColor(requireContext(), i == tab ? R.color.blue_dorvilia : R.color.grey_hex_c7));
        }
    }
}
