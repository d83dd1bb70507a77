/*
 * Shows plain_screen titled with scr_video and nothing else; it reads no video extra and starts no
 * playback.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.classera.R;

public class ShowNonYoutubeVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.scr_video);
    }
}
