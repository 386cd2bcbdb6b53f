package cn.dorbetec.zzlcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.dorbetec.zzlcd.utils.MyPath;
import cn.dorbetec.zzlcd.utils.SpHelper;

import com.igexin.sdk.PushManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String CHECK_IN_R10 = "{\"itype\":55,\"msg\":\"{\\\"recordId\\\":\\\"r10\\\",\\\"type\\\":1}\"}";

    @Rule
    public AppHost host = new AppHost();

    private Activity board(boolean video) {
        Activity board = host.board(video);
        host.runServices();
        return board;
    }

    private void push(String payload) {
        PushManager.getInstance().pushMessage(MyApp.getInstance(), payload.getBytes(StandardCharsets.UTF_8));
        host.runServices();
    }

    @Test
    public void theClientIdIsReported() {
        board(false);
        AppHost.waitFor(() -> host.gateway.received(52).size() == 1);
        assertEquals(PushManager.getInstance().getClientid(MyApp.getInstance()), host.gateway.received(52).get(0).get("mFlag"));
        assertEquals(SpHelper.getSn(), host.gateway.received(52).get(0).get("sn"));
    }

    @Test
    public void aMessageIsAcknowledgedAndReloadsTheBoard() {
        Activity board = board(false);
        host.gateway.record("r10").put("name", "王小五");
        push("{\"itype\":51,\"sendNo\":\"S-1\"}");
        AppHost.waitFor(() -> AppHost.rows(board, R.id.lvWorker).get(0).startsWith("王小五"));
        AppHost.waitFor(() -> host.gateway.received(57).size() == 1);
        assertEquals("S-1", host.gateway.received(57).get(0).get("sendNo"));
    }

    @Test
    public void aMessageWithoutItypeOrNotJsonIsDropped() {
        board(false);
        push("{\"sendNo\":\"S-2\"}");
        push("not json");
        push("{\"itype\":51,\"sendNo\":\"S-3\"}");
        AppHost.waitFor(() -> host.gateway.received(57).size() == 1);
        AppHost.run(Duration.ofMillis(300));
        assertEquals(1, host.gateway.received(57).size());
        assertEquals("S-3", host.gateway.received(57).get(0).get("sendNo"));
    }

    @Test
    public void aCheckInSnapshotIsUploadedBoundAndShown() {
        Activity board = board(true);
        AppHost.run(Duration.ofSeconds(2));
        push(CHECK_IN_R10);
        AppHost.waitFor(() -> host.gateway.record("r10").getString("videoPic") != null);
        assertTrue(host.gateway.record("r10").getString("videoPic").startsWith("http://" + host.gateway.address() + "/files/"));
        AppHost.waitFor(() -> ((android.widget.ListView) board.findViewById(R.id.lvWorker)).getAdapter().getView(0, null, null)
                .findViewById(R.id.ivIconVideo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSnapshotThatCannotBeSavedIsNotUploaded() throws Exception {
        board(true);
        AppHost.run(Duration.ofSeconds(2));
        File pictures = new File(MyPath.getPathRoot(), MyPath.PATH_PICTURE);
        pictures.delete();
        assertTrue(pictures.createNewFile());
        push(CHECK_IN_R10);
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("EventBus"));
        assertNull(host.gateway.record("r10").getString("videoPic"));
    }
}
