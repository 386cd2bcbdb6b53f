/*
 * Tests NetworkStateService under Robolectric, with the AppHost rule launching the board activity,
 * running services and recording what reaches host.gateway by itype. Ping results are stored as
 * StateEntity rows. The service reports them as a JSON "networkState" form field under itype 58
 * and deletes only the reported rows once the post succeeds. Each ping result also sets the signal
 * text and icon on the board. The last test calls PingNet directly against the real system ping.
 */
package cn.dorbetec.zzlcd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import cn.dorbetec.zzlcd.AppHost;
import cn.dorbetec.zzlcd.MyApp;
import cn.dorbetec.zzlcd.R;
import cn.dorbetec.zzlcd.constant.EventConstant;
import cn.dorbetec.zzlcd.data.MessageEvent;
import cn.dorbetec.zzlcd.data.PingNetEntity;
import cn.dorbetec.zzlcd.data.enums.NetworkEnum;
import cn.dorbetec.zzlcd.db.DbUtils;
import cn.dorbetec.zzlcd.db.dao.StateEntityDao;
import cn.dorbetec.zzlcd.db.data.StateEntity;
import cn.dorbetec.zzlcd.utils.PingNet;
import cn.dorbetec.zzlcd.utils.SpHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest {
    @Rule
    public AppHost host = new AppHost();

    private static StateEntityDao dao() {
        return DbUtils.getInstance().getDaoSession().getStateEntityDao();
    }

    /**
     * Counts stored rows whose PingTime equals the string exactly, so the stored text form
     * matters: a ping of "100" is checked as "100.0".
     */
    private static long stored(String pingTime) {
        return dao().queryBuilder().where(StateEntityDao.Properties.PingTime.eq(pingTime)).count();
    }

    /**
     * A null time stands for a failed ping, so the result flag is false only then.
     */
    private static PingNetEntity ping(String time) {
        PingNetEntity p = new PingNetEntity("host", 1, 5, new StringBuffer());
        p.setPingTime(time);
        p.setResult(time != null);
        return p;
    }

    /**
     * Thirty-five rows, five more than one report carries, so a successful report must leave
     * exactly 35 - 30 = 5 rows behind. The null id lets the DAO assign keys.
     */
    private static void store35() {
        for (int i = 0; i < 35; i++) {
            dao().insert(new StateEntity(null, String.valueOf(i), "9.0", 1));
        }
    }

    @Test
    public void upToThirtyStoredRowsAreReportedAndOnlyTheseDeleted() {
        store35();
        host.launch();
        host.runServices();
        // Reporting runs off the test thread, so this polls until exactly one itype 58 request has
        // been recorded.
        AppHost.waitFor(() -> host.gateway.received(58).size() == 1);
        JSONObject report = JSON.parseObject(host.gateway.received(58).get(0).get("networkState"));
        assertEquals(SpHelper.getSn(), report.getString("sn"));
        assertEquals(30, report.getJSONArray("stateList").size());
        assertEquals("9.0", report.getJSONArray("stateList").getJSONObject(0).getString("pingTime"));
        // Deletion follows the report asynchronously, so this polls until the 5 unreported rows
        // are all that remain.
        AppHost.waitFor(() -> stored("9.0") == 5);
    }

    @Test
    public void rowsStayWhenTheReportFails() {
        store35();
        // With the server stopped the post fails, and the only sign of this is the service's log
        // under the "testPing" tag.
        host.gateway.stop();
        host.launch();
        host.runServices();
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("testPing").stream().anyMatch(l -> l.msg.startsWith("上报失败")));
        assertEquals(35, stored("9.0"));
    }

    @Test
    public void pingTimesSetTheSignalOnTheBoardAndOnlyScheduledOnesAreStored() {
        Activity board = host.launch();
        host.runServices();
        // Waits for the service's first report before driving it by hand.
        AppHost.waitFor(() -> host.gateway.received(58).size() == 1);
        NetworkStateService service = (NetworkStateService) host.service(NetworkStateService.class);
        ImageView icon = board.findViewById(R.id.ivSignal);
        // Pairs each time with its expected state: 50 is good, 100 is still the middle state,
        // 100.5 is already poor, and a failed ping shows none.
        String[] times = {"50", "100", "100.5", null};
        NetworkEnum[] states = {NetworkEnum.SIGNAL_GOOD, NetworkEnum.SIGNAL_COMMONLY, NetworkEnum.SIGNAL_POOR, NetworkEnum.SIGNAL_NOTHING};
        for (int i = 0; i < times.length; i++) {
            service.runnable.run();
            service.setNetworkState(ping(times[i]));
            assertEquals(states[i].getTitle(), AppHost.text(board, R.id.tvNetwork));
            assertEquals((int) states[i].getPictureResources(), shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Across the four manual runs, exactly one row, the "100" ping, is expected to be stored.
        assertEquals(1, stored("100.0"));
        // After a NETWORK_REFRESH event, a ping still updates the board but adds no row.
        EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_REFRESH));
        service.setNetworkState(ping("30"));
        assertEquals(NetworkEnum.SIGNAL_GOOD.getTitle(), AppHost.text(board, R.id.tvNetwork));
        assertEquals(0, stored("30.0"));
        service.onDestroy();
        // Destroying the service must leave no pending run of its runnable on the handler.
        assertFalse(service.networkHandler.hasCallbacks(service.runnable));
    }

    @Test
    public void pingRunsTheSystemPing() {
        PingNetEntity local = PingNet.ping(new PingNetEntity("localhost", 1, 5, new StringBuffer()));
        assertTrue(local.isResult());
        assertTrue(Double.parseDouble(local.getPingTime()) >= 0);
        assertTrue(local.getResultBuffer().toString().contains("localhost"));
        // The .invalid top-level domain is reserved and never resolves, so this ping fails without
        // depending on the network.
        PingNetEntity none = PingNet.ping(new PingNetEntity("no-such-host.invalid", 1, 1, new StringBuffer()));
        assertEquals(false, none.isResult());
    }
}
