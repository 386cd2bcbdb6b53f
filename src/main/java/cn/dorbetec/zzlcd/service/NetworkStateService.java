/*
 * Measures network latency by pinging, turns the time into one of four signal levels, posts that
 * level on EventBus, stores readings in STATE_ENTITY and uploads them in batches. Two schedules
 * run side by side. A Handler loop pings every five minutes and records the result. A Timer
 * uploads up to 30 stored rows every thirty minutes and deletes them once the upload succeeds. A
 * NETWORK_REFRESH event triggers an extra ping whose level is posted but not recorded, controlled
 * through the shared isReport flag. DbUtils.createDB must have run before any of this, because
 * each path calls getDaoSession.
 */
package cn.dorbetec.zzlcd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.dorbetec.zzlcd.constant.EventConstant;
import cn.dorbetec.zzlcd.constant.ReqType;
import cn.dorbetec.zzlcd.data.MessageEvent;
import cn.dorbetec.zzlcd.data.NetworkData;
import cn.dorbetec.zzlcd.data.PingNetEntity;
import cn.dorbetec.zzlcd.data.enums.NetworkEnum;
import cn.dorbetec.zzlcd.db.DbUtils;
import cn.dorbetec.zzlcd.db.dao.StateEntityDao;
import cn.dorbetec.zzlcd.db.data.StateEntity;
import cn.dorbetec.zzlcd.utils.PingNet;
import cn.dorbetec.zzlcd.utils.SpHelper;
import cn.dorbetec.zzlcd.utils.ThreadUtil;
import cn.dorbetec.zzlcd.utils.Xutils;
import cn.dorbetec.zzlcd.utils.req.CallRet;
import cn.dorbetec.zzlcd.utils.req.ReqUrils;
import cn.dorbetec.zzlcd.utils.req.ResultEx;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkStateService extends Service {

    /**
     * The upload schedule; stopUpdateTimer cancels and nulls both.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    /**
     * Created in onCreate, which runs on the main thread, so the five-minute loop reposts there.
     */
    Handler networkHandler = null;

    private Gson mGson;
    /**
     * Set true by each five-minute tick and false by a refresh event; setNetworkState stores a row
     * only while it is true.
     */
    private boolean isReport;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (null == networkHandler) {
            networkHandler = new Handler();
        }

        // Starts the five-minute loop at once on a pool thread; from then on it reposts itself
        // through networkHandler.
        ThreadUtil.INST.excute(runnable);

        mGson = new Gson();
        EventBus.getDefault().register(this);
        startUpdateTimer();
    }

    private String TAG = "testPing";
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the ping keeps the interval at 300000 ms however long the ping
            // takes, and the ping runs on the pool so the handler thread is not blocked.
            networkHandler.postDelayed(runnable, 1000 * 60 * 5);
            isReport = true;
            ThreadUtil.INST.excute(pingRunnable);

        }
    };

    Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            // The returned entity carries the success flag and time that setNetworkState reads.
            PingNetEntity p = new PingNetEntity("www.baidu.com", 1, 5, new StringBuffer());
            p = PingNet.ping(p);
            Log.i(TAG, "time=" + p.getPingTime());
            Log.i(TAG, "" + p.isResult());
            setNetworkState(p);
        }
    };

    /**
     * Example: a time of "35.2" gives SIGNAL_GOOD, "75" SIGNAL_COMMONLY and "120.5" SIGNAL_POOR. A
     * successful ping with a null or empty time posts nothing and stores nothing.
     */
    public void setNetworkState(PingNetEntity p) {
        Integer networkState;
        StateEntityDao dao = DbUtils.getInstance().getDaoSession().getStateEntityDao();

        if (p.isResult()) {
            String pTime = p.getPingTime();
            if (pTime != null && !"".equals(pTime)) {
                // Double.valueOf throws NumberFormatException if the time text is not a number.
                Double pTimeD = Double.valueOf(pTime);
                networkState = null;
                if (pTimeD <= 50) {
                    networkState = NetworkEnum.SIGNAL_GOOD.getValue();
                    EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_STATE.intValue(), networkState.intValue()));
                } else if (pTimeD > 50 && pTimeD <= 100) {// 一般延迟
                    networkState = NetworkEnum.SIGNAL_COMMONLY.getValue();
                    EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_STATE.intValue(), networkState.intValue()));
                } else if (pTimeD > 100) {// 延迟比较严重
                    networkState =  NetworkEnum.SIGNAL_POOR.getValue();
                    EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_STATE.intValue(), networkState.intValue()));
                }
                if (isReport) {
                    // The time is stored as Double text, so "50" is saved as "50.0".
                    insertData(dao, String.valueOf(pTimeD), networkState);
                }
                Log.i(TAG, "1111:" + pTimeD);
            }
        } else {
            EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_STATE.intValue(), NetworkEnum.SIGNAL_NOTHING.getValue().intValue()));
            if (isReport) {
                // A failed ping is stored with an empty ping time and SIGNAL_NOTHING.
                insertData(dao, "", NetworkEnum.SIGNAL_NOTHING.getValue());
            }
        }
    }

    /**
     * The date column gets the Xutils.gettimeStamp value as text; the id stays null so SQLite
     * assigns it.
     */
    private void insertData(StateEntityDao dao, String pTimeD, Integer networkState) {
        if (dao == null) return;

        Long time = Xutils.gettimeStamp();
        StateEntity entity = new StateEntity();
        entity.setDate(String.valueOf(time));
        entity.setPingTime(pTimeD);
        entity.setState(networkState);

        dao.insert(entity);
    }

    private void wifiEnabled() {

    }

    private void stopUpdateTimer() {
        if (null != mUpdateTimer) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (null != mUpdateTimerTask) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    private void startUpdateTimer() {
        // Stopping first ensures a second call does not leave an earlier timer running.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                report();
            }
        };
        // The first upload runs immediately, then every 1800000 ms (30 minutes), on the Timer's
        // own background thread.
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000 * 60 * 30);
    }

    private void report() {

        final StateEntityDao dao = DbUtils.getInstance().getDaoSession().getStateEntityDao();
        // There is no ordering clause, so which 30 rows come back is left to SQLite.
        final List<StateEntity> entityList = dao.queryBuilder().limit(30).build().list();

        NetworkData networkData = new NetworkData();
        networkData.setSn(SpHelper.getSn());
        networkData.setStateList(entityList);

        // Only the rows sent are deleted, and only once the upload is accepted.
        String beanJson = mGson.toJson(networkData);

        Map<String, String> p = new HashMap();
        p.put("itype", ReqType.ReqIType.NETWORKSTATE.value()+ "");
        p.put("networkState", beanJson);

        ReqUrils.call(p, new CallRet() {
            @Override
            public void onResult(ResultEx ret) {
                if (ret.isSuccess()) {
                    // Rows stored after the query above are not in entityList and wait for the
                    // next cycle.
                    dao.deleteInTx(entityList);
                    Log.i(TAG, "ok");
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                // The rows are only logged here and stay stored, so the next cycle sends them
                // again with any newer rows, up to 30.
                super.onError(code, msg);

                Log.i(TAG, "上报失败:  "+msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopUpdateTimer();
        // Removes the pending five-minute tick; a ping already handed to the pool is not
        // cancelled.
        networkHandler.removeCallbacks(runnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A refresh ping posts the level but stores nothing, because isReport is false until the
        // next scheduled tick.
        if (event.getMsgType() == EventConstant.NETWORK_REFRESH.intValue()) {
            isReport = false;
            ThreadUtil.INST.excute(pingRunnable);
        }
    }
}
