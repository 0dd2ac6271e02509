/*
 * Shows a splash screen, checks network state once through Common.isOnlineNet, and after 1.7 s
 * opens MainActivity and finishes itself. The two branches differ only in how the screen looks
 * meanwhile. Online hides the progress bar and fades the image over 2 s. Offline leaves the bar as
 * the layout sets it and fades the image in 1 s. onDestroy cancels the timer so a destroyed splash
 * never launches the main screen.
 */
package com.dratebex.whoblocksme;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private ProgressBar pbarSplash;
    private ImageView imgSplash;
    private boolean isOnlineNet;
    private CountDownTimer splashTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //-------------------------------------------------------------------------------
        imgSplash = findViewById(R.id.imgSplash);
        pbarSplash = findViewById(R.id.pbarSplash);
        /////// we check if we have a network connection
        isOnlineNet = Common.isOnlineNet(this);
        //-------------------------------------------------------------------------------
        if(isOnlineNet==true){
            pbarSplash.setVisibility(View.INVISIBLE);
            imgSplash.setAlpha(1f);
            imgSplash.animate().alpha(0f).setDuration(2000);
            splashTimer=new CountDownTimer(1700, 1700) {
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    Intent tabInicio=new Intent (SplashActivity.this,MainActivity.class);
                    startActivity(tabInicio);
                    // Finishing removes the splash from the back stack, so Back from the main
                    // screen does not return here.
                    finish();
                }
            }.start();
        }else{//// Without a connection the progress bar stays visible, then we still go on to the main screen
            // Offline, the image fades out in 1 s, so it is fully gone before the 1.7 s timer
            // ends.
            imgSplash.animate().alpha(0).setDuration(1000);
            splashTimer=new CountDownTimer(1700, 1700) {
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    Intent tabInicio=new Intent (SplashActivity.this,MainActivity.class);
                    startActivity(tabInicio);
                    finish();
                }
            }.start();
        }


    }

    @Override
    protected void onDestroy() {
        // Rotation or Back ends this splash and its timer, so only the splash on screen moves on.
        splashTimer.cancel();
        super.onDestroy();
    }
}
