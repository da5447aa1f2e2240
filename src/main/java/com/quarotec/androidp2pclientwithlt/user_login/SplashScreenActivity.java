/*
 * Shows no screen of its own: on creation it starts UsernameLoginActivity and finishes itself.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.content.Intent;
import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

public class SplashScreenActivity extends BaseActivity {

    private static final String TAG = "SplashScreenActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);

        Intent intent = new Intent(this, UsernameLoginActivity.class);
        startActivity(intent);
        // Passing 0 for both animations suppresses the transition. finish drops this activity, so
        // Back from the login screen does not return here.
        overridePendingTransition(0, 0);
        finish();
    }
}
