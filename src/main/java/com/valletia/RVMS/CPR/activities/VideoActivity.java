/*
 * Plays a bundled video full screen in a loop, with login and register buttons on top. Playback is
 * set up in onResume, so the video starts from the beginning each time the screen comes back to
 * the foreground. Login opens the login screen and register opens the region picker. Both leave
 * this screen on the back stack.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.R;

public class VideoActivity extends BaseActivity
{

    private VideoView videoView;
    private Button btnLogin,btnRegister;



    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initializeControls() {
        videoView =findViewById(R.id.video_view);
        btnLogin =findViewById(R.id.btnLogin);
        btnRegister =findViewById(R.id.btnRegister);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume restarts playback after the user returns from login or
        // registration.
        loadVideoPlayer();



    }
    private void loadVideoPlayer(){

        // An android.resource URI is built from the package name and the raw resource id of the
        // bundled video.
        Uri uri=Uri.parse("android.resource://" + getPackageName() +"/"+R.raw.video);
        videoView.setVideoURI(uri);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display metrics give the screen's size in pixels.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height =displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The view is sized to the full display width and height, for example 1080 by 1920 on such
        // a screen.
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        videoView.start();
        // Loop the video by restarting it when playback completes
        videoView.setOnCompletionListener( mp -> videoView.start());
    }




    @Override
    public void onPostExecution(String response, int responseCode) {

    }

    private void loginScreenCall() {

        // This screen is not finished, so Back from login returns to the video.
        startActivity(new Intent(VideoActivity.this, ActivityLogin.class));

    }

    private void registerScreenCall() {

        // Registration starts at the region picker, not at the registration form itself.
        startActivity(new Intent(VideoActivity.this, ProvinceActivity.class));

    }

    @Override
    protected void attachListeners() {
        btnLogin.setOnClickListener(v -> loginScreenCall());

        btnRegister.setOnClickListener(v -> registerScreenCall());

    }
}
