package com.app.classera.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Signing in happens on the school's sign-in page, whose return link NoorLoginActivity reads.
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NoorLoginActivity.class));
        finish();
    }
}
