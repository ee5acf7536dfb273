/*
 * Shows a horizontal list of emotions fetched from the server. onCreate sets up the RecyclerView
 * and calls NetworkService.webListEmotions. onNotifyEvent, an Otto @Subscribe handler, then reads
 * the shared NetworkService.modelAllEmotions and attaches a new EmotionsListAdapter built from its
 * results.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.EmotionsListAdapter;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.melvavia.model.dorvilia.MEmotion;

import java.util.ArrayList;
import java.util.List;

public class CallSummaryActivity extends DorviliaAppCompactActivity {
    RecyclerView calsum_emotions_rcv;
    List<MEmotion> emotions;
    EmotionsListAdapter emotionsListAdapter;

    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_summary);
        calsum_emotions_rcv = findViewById(R.id.calsum_emotions_rcv);
        calsum_emotions_rcv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        NetworkService.webListEmotions(this);
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Override
    public void onSetValues() throws Exception {

    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {
        // Any NotifyEvent lands here, so this check skips events that arrive while the emotions
        // model is not valid; each passing event rebuilds the adapter.
        if(isValid(NetworkService.modelAllEmotions))
        {
            emotions = NetworkService.modelAllEmotions.getResultsList();
            // The cast assumes getResultsList returns an ArrayList; any other List type would
            // throw ClassCastException here.
            emotionsListAdapter = new EmotionsListAdapter((ArrayList<MEmotion>) emotions,this);
            calsum_emotions_rcv.setAdapter(emotionsListAdapter);
        }

    }
}
