/*
 * Plays audio from a url through one shared static MediaPlayer, with an ImageView as the
 * play/pause toggle and a SeekBar for the position. Each new instance releases the previous player
 * and takes the static slot, so only the latest player keeps a progress loop. The controls stay
 * disabled until preparation finishes, and then the SeekBar gets the duration as its maximum.
 * While the player is playing, a main-thread Runnable pushes the current position every 500 ms.
 */
package com.app.classera.util.audioutil;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

/** Streams one url: the ImageView toggles play/pause, the SeekBar shows and sets the position. */
public class AudioPlayer {

    public static MediaPlayer mediaPlayer;

    public AudioPlayer() {
    }

    public AudioPlayer(Context context, String url, final SeekBar seekBar, final ImageView playPause) {
        // The old player's progress loop ends on its next run, because mediaPlayer no longer
        // refers to it.
        if (mediaPlayer != null) mediaPlayer.release();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable progress = new Runnable() {
            @Override
            public void run() {
                // The loop reposts itself only while this player is both current and playing, so a
                // pause, a completion or a newer player ends it.
                if (mediaPlayer == player && player.isPlaying()) {
                    seekBar.setProgress(player.getCurrentPosition());
                    handler.postDelayed(this, 500);
                }
            }
        };
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setEnabled(false);
        seekBar.setEnabled(false);
        player.setOnPreparedListener(mp -> {
            seekBar.setMax(mp.getDuration());
            seekBar.setEnabled(true);
            playPause.setEnabled(true);
        });
        player.setOnCompletionListener(mp -> {
            playPause.setImageResource(android.R.drawable.ic_media_play);
            seekBar.setProgress(0);
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            // A source that fails here is only logged. prepareAsync is then never reached and the
            // controls stay disabled.
            Log.e("AudioPlayer", "cannot play " + url, e);
        }
        playPause.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                playPause.setImageResource(android.R.drawable.ic_media_play);
            } else {
                player.start();
                playPause.setImageResource(android.R.drawable.ic_media_pause);
                handler.removeCallbacks(progress); // a pause and play within 500 ms keeps one loop
                handler.post(progress);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // Only user drags seek; the progress loop's setProgress calls arrive with fromUser
                // false.
                if (fromUser) player.seekTo(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
