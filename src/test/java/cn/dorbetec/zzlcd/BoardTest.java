package cn.dorbetec.zzlcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dorbetec.zzlcd.constant.Constants;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void plainBoardShowsTheGatewaysProjectAndCounts() throws Exception {
        Activity board = host.board(false);
        assertEquals("滨江花园二期项目", AppHost.text(board, R.id.tvTitle));
        assertEquals("安全生产，人人有责。进入施工现场必须佩戴安全帽。", AppHost.text(board, R.id.tvNotice));
        assertEquals(Arrays.asList("王五 混凝土工/混凝土班 2026-12-17 11:30:00", "郑十一 钢筋工/钢筋一班 2026-12-17 08:00:00"),
                AppHost.rows(board, R.id.lvWorker));
        assertEquals("现场建筑工人：8人", AppHost.text(board, R.id.tvCurWorkers));
        assertEquals(Arrays.asList("钢筋一班 2", "抹灰班 1", "木工二班 1", "钢筋二班 1", "水电班 1", "架子班 1"),
                AppHost.rows(board, R.id.lvGroup));
        assertEquals(Arrays.asList("钢筋工 3", "抹灰工 1", "木工 2", "水电工 1", "架子工 1"), AppHost.rows(board, R.id.lvProfession));
        assertTrue(AppHost.text(board, R.id.textClock).matches("\\s+\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(AppHost.text(board, R.id.tvWeek).startsWith("周"));
    }

    @Test
    public void timeIntervalResetsThePagingTimerAndPagesWrap() throws Exception {
        Activity board = host.board(false);
        assertEquals(10000, Constants.POLLING_SEC);
        AppHost.run(Duration.ofSeconds(10));
        assertEquals(Collections.singletonList("木工一班 1"), AppHost.rows(board, R.id.lvGroup));
        AppHost.run(Duration.ofSeconds(10));
        assertEquals(6, AppHost.rows(board, R.id.lvGroup).size());
    }

    @Test
    public void withoutTimeIntervalTheTimerPagesEveryTwoMinutes() throws Exception {
        host.serve(d -> d.getJSONObject("project").remove("timeInterval"));
        Activity board = host.board(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(6, AppHost.rows(board, R.id.lvGroup).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, AppHost.rows(board, R.id.lvGroup).size());
    }

    @Test
    public void videoBoardPagesByThree() throws Exception {
        Activity board = host.board(true);
        assertEquals(Arrays.asList("钢筋工 3人", "抹灰工 1人", "木工 2人"), AppHost.rows(board, R.id.lvProfession));
        AppHost.run(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("水电工 1人", "架子工 1人"), AppHost.rows(board, R.id.lvProfession));
        AppHost.run(Duration.ofSeconds(10));
        assertEquals(3, AppHost.rows(board, R.id.lvProfession).size());
    }

    @Test
    public void noRecordsLeavesEmptyListsThroughPaging() throws Exception {
        host.serve(d -> d.getJSONArray("records").clear());
        Activity board = host.board(false);
        assertEquals("现场建筑工人：0人", AppHost.text(board, R.id.tvCurWorkers));
        AppHost.run(Duration.ofSeconds(10));
        assertEquals(0, AppHost.rows(board, R.id.lvGroup).size());
        assertEquals(0, AppHost.rows(board, R.id.lvWorker).size());
    }

    @Test
    public void aTapOnTheNoticeReloadsTheBoard() throws Exception {
        Activity board = host.board(false);
        host.gateway.record("r10").put("name", "王小五");
        board.findViewById(R.id.tvNotice).performClick();
        AppHost.waitFor(() -> AppHost.rows(board, R.id.lvWorker).get(0).startsWith("王小五"));
        // 王五's earlier record is "in", and 王小五 is a worker of his own.
        assertEquals("现场建筑工人：9人", AppHost.text(board, R.id.tvCurWorkers));
    }

    @Test
    public void theWorkersComeBackAfterAnEmptyList() throws Exception {
        Activity board = host.board(false);
        host.serve(d -> d.getJSONArray("records").clear());
        board.findViewById(R.id.tvNotice).performClick();
        AppHost.waitFor(() -> AppHost.rows(board, R.id.lvWorker).isEmpty());
        host.serve(d -> { });
        board.findViewById(R.id.tvNotice).performClick();
        AppHost.waitFor(() -> AppHost.rows(board, R.id.lvWorker).size() == 2);
        assertEquals("现场建筑工人：8人", AppHost.text(board, R.id.tvCurWorkers));
    }

    @Test
    public void theClockStopsWhenABoardIsDestroyed() {
        for (boolean video : new boolean[]{false, true}) {
            Activity board = host.board(video);
            host.destroy(board);
            TextView clock = board.findViewById(R.id.textClock);
            clock.setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("", clock.getText().toString());
        }
    }

    @Test
    public void bothBoardsShowTheirNoDataTextsWhenTheGatewayIsDown() throws Exception {
        host.gateway.stop();
        for (boolean video : new boolean[]{false, true}) {
            Activity board = host.board(video);
            AppHost.waitFor(() -> "请设置项目名称".equals(AppHost.text(board, R.id.tvTitle)));
            assertEquals("暂无公告", AppHost.text(board, R.id.tvNotice));
            assertEquals("现场建筑工人：0人", AppHost.text(board, R.id.tvCurWorkers));
            assertEquals(0, AppHost.rows(board, R.id.lvWorker).size() + AppHost.rows(board, R.id.lvGroup).size()
                    + AppHost.rows(board, R.id.lvProfession).size());
            if (video) {
                assertEquals(View.VISIBLE, board.findViewById(R.id.videoBg1).getVisibility());
                assertEquals(View.VISIBLE, board.findViewById(R.id.videoBg2).getVisibility());
            }
        }
    }
}
