package cn.dorbetec.zzlcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dorbetec.zzlcd.view.VlcVideoView;

import com.alibaba.fastjson.JSONArray;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoBoardTest {
    @Rule
    public AppHost host = new AppHost();

    private Activity board() {
        Activity board = host.board(true);
        AppHost.run(Duration.ofSeconds(2));
        return board;
    }

    private static int visibility(Activity board, int id) {
        return board.findViewById(id).getVisibility();
    }

    @Test
    public void camerasPlayTheirRtspUrlsInTheirViews() throws Exception {
        host.serve(d -> {
            JSONArray cameras = d.getJSONArray("cameras");
            cameras.getJSONObject(0).remove("videoLevel");
            cameras.add(cameras.remove(0));
        });
        Activity board = board();
        assertEquals("rtsp://admin:site2026@192.168.1.64:554/11", AppHost.videoUrl(board, "videoUrlIn"));
        assertEquals("rtsp://admin:site2026@192.168.1.65:554/22", AppHost.videoUrl(board, "videoUrlOut"));
        assertEquals(View.GONE, visibility(board, R.id.videoBg1));
        assertEquals(View.GONE, visibility(board, R.id.videoBg2));
        assertNotNull(((VlcVideoView) board.findViewById(R.id.mVideoView1)).getBitmap());
    }

    @Test
    public void placeholderShowsForAnEmptyListAndAStreamError() throws Exception {
        host.serve(d -> d.getJSONArray("cameras").clear());
        Activity board = board();
        assertEquals(View.VISIBLE, visibility(board, R.id.videoBg1));
        assertEquals(View.VISIBLE, visibility(board, R.id.videoBg2));
        host.serve(d -> d.getJSONArray("cameras").getJSONObject(0).put("videoIp", ""));
        board = board();
        assertEquals(View.VISIBLE, visibility(board, R.id.videoBg1));
        assertEquals(View.GONE, visibility(board, R.id.videoBg2));
        assertNull(((VlcVideoView) board.findViewById(R.id.mVideoView1)).getBitmap());
    }

    @Test
    public void aTapOnACameraOpensItFullScreenAndATapThereClosesIt() throws Exception {
        Activity board = board();
        board.findViewById(R.id.mVideoView2).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(board).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rtsp://admin:site2026@192.168.1.65:554/22", intent.getStringExtra("url"));
        FullVideoActivity full = host.start(FullVideoActivity.class, intent);
        VlcVideoView video = full.findViewById(R.id.mVideoView);
        AppHost.run(Duration.ofMillis(500));
        assertNull(video.getBitmap());
        AppHost.run(Duration.ofMillis(600));
        assertNotNull(video.getBitmap());
        video.performClick();
        assertTrue(full.isFinishing());
        FullVideoActivity closedAtOnce = host.start(FullVideoActivity.class, intent);
        video = closedAtOnce.findViewById(R.id.mVideoView);
        video.performClick();
        host.destroy(closedAtOnce);
        AppHost.run(Duration.ofMillis(1100));
        assertNull(video.getBitmap());
    }
}
