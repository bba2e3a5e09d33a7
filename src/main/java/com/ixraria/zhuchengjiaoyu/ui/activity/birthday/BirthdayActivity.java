/*
 * Shows a birthday greeting screen with a bundled audio track that the user can play, pause and
 * seek. init loads the stored birthday text and prepares a MediaPlayer from an asset, sizing the
 * SeekBar to the track length in milliseconds so progress values equal player positions.
 * playOrPause starts playback along with a one-thread scheduler that copies the player position
 * into the SeekBar every 50 ms. The startTrackingTouch and playing flags are shared between the
 * seek-bar callbacks and that timer. Leaving through the cancel image or Back clears the
 * showBirthday preference, releases the player and stops the timer before finishing.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.birthday;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceUtil;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 生日祝贺
 */

public class BirthdayActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView play_pause_img;
    private SeekBar seek_bar;
    private TextView total_time_text;
    private TextView seek_bar_time_text;
    private ImageView cacle_img;

    private MediaPlayer mediaPlayer;

    private ScheduledExecutorService executorService;
    private TextView birthday_text;

    /**
     * Set while the user drags the thumb, so the timer does not overwrite the dragged position and
     * the elapsed-time label stays still until release.
     */
    private boolean startTrackingTouch=false;
    /**
     * Cleared in back so a timer tick still pending stops writing progress.
     */
    private boolean playing = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        // findView must run before init, because init writes into the views it looks up.
        findView();
        init();
        play_pause_img.setOnClickListener(this);
        cacle_img.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play_pause_img:
                playOrPause();
                break;
            case R.id.cacle_img:
                back();
                break;
        }
    }

    /**
     * The preference is written with commit, which saves synchronously. The player is nulled so
     * the onPause that follows finish skips its pause branch.
     */
    private void back() {
        playing = false;
        SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("showBirthday",false).commit();
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (executorService!=null){
            executorService.shutdown();
            executorService = null;
        }
        finish();
    }

    //播放或暂停
    private void playOrPause(){
        try{
            if (mediaPlayer!=null){
                if (mediaPlayer.isPlaying()){//如果在播放状态   暂停播放   定时器停止工作
                    play_pause_img.setImageResource(R.drawable.music_pause);
                    mediaPlayer.pause();
                    // A shut-down executor accepts no more tasks, so resuming builds a fresh one
                    // below instead of reusing this one.
                    if (executorService!=null) executorService.shutdown();
                }else {
                    play_pause_img.setImageResource(R.drawable.music_play);
                    mediaPlayer.start();
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());

                    executorService = new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory());
                    executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            if (!startTrackingTouch&&playing){
                                seek_bar.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        }
                    },0,50, TimeUnit.MILLISECONDS);
                    // The listener is attached only once playback starts, so dragging before the
                    // first play never reaches onStopTrackingTouch and does not move the player.
                    seek_bar.setOnSeekBarChangeListener(this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!startTrackingTouch){
            // Progress is in milliseconds and is formatted by NiceUtil. The trailing slash
            // separates it from total_time_text.
            seek_bar_time_text.setText(NiceUtil.formatTime(seekBar.getProgress())+"/");
        }
        // Reaching max means the track has ended, so the icon shows the paused image again.
        if (seekBar.getProgress()==seekBar.getMax()){
            play_pause_img.setImageResource(R.drawable.music_pause);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startTrackingTouch=true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startTrackingTouch=false;
        // Progress is already in milliseconds, so it is passed straight to seekTo.
        mediaPlayer.seekTo(seekBar.getProgress());
        if (seekBar.getProgress()==seekBar.getMax()){
            play_pause_img.setImageResource(R.drawable.music_pause);
        }
    }

    private void init() {
        SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        birthday_text.setText(preferences.getString("birthday",""));
        seek_bar.getThumb().setColorFilter(Color.parseColor("#f78f6b"), PorterDuff.Mode.SRC_ATOP);
        //音频播放
        mediaPlayer = new MediaPlayer();
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Reads the ring volume and writes it back unchanged, with flag 0 so no volume UI appears.
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mVolume, 0);
        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd("123.mp3");
            // The stream type is set before prepare, so playback uses the ring stream and its
            // volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // An asset descriptor points into the packaged file, so the offset and length are
            // needed to select just this entry.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            mediaPlayer.prepare();
            seek_bar.setMax(mediaPlayer.getDuration());
            total_time_text.setText(NiceUtil.formatTime(seek_bar.getMax()));
        } catch (IOException e) {
            // If this fails, the seek bar keeps its default max and the player stays unprepared. A
            // later start then throws, and playOrPause catches it.
            e.printStackTrace();
        }
    }

    private void findView() {
        play_pause_img =  findViewById(R.id.play_pause_img);
        seek_bar =  findViewById(R.id.seek_bar);
        seek_bar_time_text =  findViewById(R.id.seek_bar_time_text);
        total_time_text =  findViewById(R.id.total_time_text);
        cacle_img =  findViewById(R.id.cacle_img);
        birthday_text =  findViewById(R.id.birthday_text);

    }

    @Override
    protected void onPause(){
        super.onPause();
        try{
            if (mediaPlayer!=null){
                // The icon is set to the paused image so that the next tap resumes playback
                // through playOrPause.
                play_pause_img.setImageResource(R.drawable.music_pause);
                mediaPlayer.pause();
                if (executorService!=null) executorService.shutdown();
            }
        }catch (Exception e){
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same cleanup as the cancel image and consumes the event. Other keys return
        // false and are left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return false;
    }
}
