package cn.dorbetec.zzlcd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.dorbetec.zzlcd.constant.Constants;
import cn.dorbetec.zzlcd.constant.ReqType;
import cn.dorbetec.zzlcd.data.MessageEvent;
import cn.dorbetec.zzlcd.db.DbUtils;
import cn.dorbetec.zzlcd.service.NetworkStateService;
import cn.dorbetec.zzlcd.service.ZZGTIntentService;

import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates the database, starts the network service and the push client, and runs the paging timer
 * that posts MessageEvent(PAGE) every Constants.POLLING_SEC ms.
 */
public class MyApp extends Application {
    private static MyApp instance;
    public Context ctx;

    private Handler pollingHandler;
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(ReqType.ReqIType.PAGE.value()));
            pollingHandler.postDelayed(this, Constants.POLLING_SEC);
        }
    };

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ctx = getApplicationContext();
        pollingHandler = new Handler();
        // The service reads the session at once, so the database comes first.
        DbUtils.getInstance().createDB(this);
        startService(new Intent(this, NetworkStateService.class));
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, ZZGTIntentService.class);
        UpdataPolling();
    }

    /**
     * Restarts the paging timer with the current Constants.POLLING_SEC.
     */
    public void UpdataPolling() {
        pollingHandler.removeCallbacks(pollingTask);
        pollingHandler.postDelayed(pollingTask, Constants.POLLING_SEC);
    }
}
