/*
 * Plays the stream whose address comes in the launching intent's "url" extra, starting one second
 * after creation. Tapping the video closes the screen, and stop and destroy events are passed on
 * to the video view.
 */
package cn.dorbetec.zzlcd;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.dorbetec.zzlcd.utils.Xutils;
import cn.dorbetec.zzlcd.view.VlcVideoView;

public class FullVideoActivity extends AppCompatActivity {
    private VlcVideoView mVideoView; //视频View
    private String url = "";
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Xutils.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video_rtsp);
        Xutils.setBgImg(this);
        if (getIntent()!=null){
            // getStringExtra returns null when no "url" extra was put, so the empty default only
            // survives when there is no intent at all.
            url=getIntent().getStringExtra("url");
        }
        mVideoView = findViewById(R.id.mVideoView);
        // The delayed start runs on the main thread once the layout and background are in place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.startPlay(url);       //开始播放视频
            }
        },1000);

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mVideoView != null) {
            mVideoView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks keeps the delayed startPlay from running on a view that has
        // already been destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.onDestory();
        }
    }
}
