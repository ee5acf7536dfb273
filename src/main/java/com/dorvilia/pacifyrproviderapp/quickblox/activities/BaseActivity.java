package com.dorvilia.pacifyrproviderapp.quickblox.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvilia.pacifyrproviderapp.utils.SharedPrefsHelper;

/**
 * Abstract parent activity that takes the shared SharedPrefsHelper instance in onCreate and makes
 * each subclass supply the view snackbars anchor to. sharedPrefsHelper is null until
 * super.onCreate runs.
 */
public abstract class BaseActivity extends AppCompatActivity {


    private ProgressDialog progressDialog;

    SharedPrefsHelper sharedPrefsHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefsHelper=SharedPrefsHelper.getInstance();
    }

    protected abstract View getSnackbarAnchorView();


}
