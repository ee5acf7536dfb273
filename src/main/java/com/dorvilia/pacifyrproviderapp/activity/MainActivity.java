/*
 * Shows the main layout and reads the stored "token" string from the default shared preferences,
 * getting an empty string when none has been saved.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvilia.pacifyrproviderapp.R;

public class MainActivity extends AppCompatActivity {
    TextView  text_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pacifyer);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String token = prefs.getString("token", ""); //"" is the default value.
    }
}
