/*
 * start builds the intent and onCreate reads the URL back from it and hands it to Glide.
 * FLAG_ACTIVITY_NEW_TASK is added only for a context that is not an Activity, because Android
 * refuses to start an activity from such a context without it.
 */
package com.dorvilia.pacifyrproviderapp.quickblox.chat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorvilia.pacifyrproviderapp.R;

/**
 * Shows one image full screen, loaded from the URL in the "url" extra (a chat attachment or an
 * uploaded document image). The close button finishes the screen.
 */
public class AttachmentImageActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AttachmentImageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_image);
        ImageView imageView = findViewById(R.id.attachment_imv);
        findViewById(R.id.attachment_close_imv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Placeholder and error drawables are the same image, so a slow load, a failed load and a
        // missing URL all look alike until a real image arrives.
        Glide.with(this)
                .load(getIntent().getStringExtra(EXTRA_URL))
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(imageView);
    }
}
