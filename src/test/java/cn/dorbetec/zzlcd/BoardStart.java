package cn.dorbetec.zzlcd;

import android.app.Activity;

import cn.dorbetec.zzlcd.utils.SpHelper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): MyApp, then InitActivity and the board that it opens, with the services
 * that they start, against the gateway replacement; runs a few simulated seconds and prints the
 * board. -Dvideo=true opens the video board; -Dgateway.data names another data file.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.serve(new File(System.getProperty("gateway.data", AppHost.DATA.getPath())));
        SpHelper.setIsVideo(Boolean.getBoolean("video"));
        Activity board = host.launch();
        host.runServices();
        AppHost.run(Duration.ofSeconds(3));
        System.out.println("==== " + board.getClass().getSimpleName() + " ====");
        System.out.println("title:   " + AppHost.text(board, R.id.tvTitle));
        System.out.println("notice:  " + AppHost.text(board, R.id.tvNotice));
        System.out.println("clock:   " + AppHost.text(board, R.id.textClock).trim() + " " + AppHost.text(board, R.id.tvWeek));
        System.out.println("workers: " + AppHost.rows(board, R.id.lvWorker));
        System.out.println("count:   " + AppHost.text(board, R.id.tvCurWorkers));
        System.out.println("teams:   " + AppHost.rows(board, R.id.lvGroup));
        System.out.println("trades:  " + AppHost.rows(board, R.id.lvProfession));
        System.out.println("signal:  " + AppHost.text(board, R.id.tvNetwork));
        if (board instanceof MainRstpVideoActivity) {
            for (String name : new String[]{"videoUrlIn", "videoUrlOut"}) {
                System.out.println(name + ": " + AppHost.videoUrl(board, name));
            }
        }
        host.close();
    }
}
