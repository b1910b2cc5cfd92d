/*
 * Shows the forgotten-password screen by inflating its layout; no views are looked up and no
 * listeners are attached.
 */
package com.privetro.pockitidol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ForgetPswActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);

    }
}
