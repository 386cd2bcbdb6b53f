/*
 * Drives a site dashboard with a per-second clock, the project title and scrolling notice, up to
 * two recent workers, the on-site head count, group and profession counts shown six rows at a
 * time, and a signal-strength icon. Data comes from two requests, project info and work info,
 * which are sent on every resume and again whenever an EventBus message asks for them. A page
 * event rotates the group and profession lists. Each work reply replaces the master lists
 * mGroupAll and mProfessionAll, and pageGroup and pageProfession drain queues filled from them.
 * Bus events arrive only between onStart and onStop.
 */
package cn.dorbetec.zzlcd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbetec.zzlcd.constant.Constants;
import cn.dorbetec.zzlcd.constant.EventConstant;
import cn.dorbetec.zzlcd.constant.ReqType;
import cn.dorbetec.zzlcd.data.Group;
import cn.dorbetec.zzlcd.data.MessageEvent;
import cn.dorbetec.zzlcd.data.Profession;
import cn.dorbetec.zzlcd.data.ProjectInfo;
import cn.dorbetec.zzlcd.data.WorkInfo;
import cn.dorbetec.zzlcd.data.Worker;
import cn.dorbetec.zzlcd.data.enums.NetworkEnum;
import cn.dorbetec.zzlcd.utils.DeviceUtil;
import cn.dorbetec.zzlcd.utils.SpHelper;
import cn.dorbetec.zzlcd.utils.Xutils;
import cn.dorbetec.zzlcd.utils.adapterhelper.BaseAdapterHelper;
import cn.dorbetec.zzlcd.utils.adapterhelper.FastAdapter;
import cn.dorbetec.zzlcd.utils.req.CallRet;
import cn.dorbetec.zzlcd.utils.req.ReqUrils;
import cn.dorbetec.zzlcd.utils.req.ResultEx;
import cn.dorbetec.zzlcd.view.AlwaysMarqueeTextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    private Context ctx;
    /**
     * Workers currently shown in lvWorker, at most two.
     */
    private List<Worker> items = new ArrayList<>();
    /**
     * The group page being shown, built fresh on each page turn.
     */
    private List<Group> mGroup = new ArrayList<>();
    /**
     * Every group from the last work reply, used to refill mGroupQueue after a full rotation.
     */
    private List<Group> mGroupAll = new ArrayList<>();
    /**
     * Groups not yet shown in the current rotation.
     */
    private Queue<Group> mGroupQueue = new LinkedList<>();
    /**
     * Profession counterparts of the three group fields above, with the same roles.
     */
    private List<Profession> mProfession = new ArrayList<>();
    private List<Profession> mProfessionAll = new ArrayList<>();
    private Queue<Profession> mProfessionQueue = new LinkedList<>();

    private ListView lvProfession, lvWorker, lvGroup;
    private LinearLayout llProfession, llGroup;
    private TextView textClock, tvWeek;
    private ImageView ivSignal;
    private AlwaysMarqueeTextView mvNotice;
    private TextView tvCurWorkers,tvNetwork;

    public FastAdapter<Worker> adapter;
    public FastAdapter<Profession> adapterProfession;
    public FastAdapter<Group> adapterGroup;


    private WorkInfo workInfo;
    private ProjectInfo projectInfo;
    /**
     * Value string of the latest WORK_INFO event, used only in log lines.
     */
    private String sendNo;
    private Object networkState;

    /**
     * Rows per page in the group and profession lists.
     */
    private final int pageSize = 6;
    private String TAG = "testPing";


    private Handler handler = new Handler() {
        // Handler就是信息处理者，主要接收子线程发送的数据， 并用此数据配合主线程更新UI。
        // 解释：当应用程序启动时，Android首先会开启一个主线程 (也就是UI线程) ，主线程为管理界面中的UI控件，进行事件分发, 比如说，你要是点击一个 按钮，Android会分发事件到按钮上，来响应你的操作。 如果此时需要一个耗时的操作，例如：联网读取数据，或者读取本地较大的一个文件的时候，你不能把这些操作放在主线程中，如果你放在主线程中的话，界面会出现假死现象， 如果5秒钟还没有完成的话，会收到Android系统的一个错误提示 (强制关闭)。 我们需要把这些耗时的操作，放在一个子线程中，因为子线程涉及到UI更新， Android主线程是线程不安全的，也就是说，更新UI只能在主线程中更新，子线程中操作是危险的。 这个时候，Handler就出现了，来解决这个复杂的问题，由于Handler 运行在主线程中， 它与子线程可以通过Message对象 来传递数据，这个时候，Handler就承担着接受子线程传过来的(子线程用sedMessage() 方法传 )Message对象，(里面包 含数据)，把这些消息放入主线程队列中，配合主线程进行更新UI。

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 is the tick code sent by mTicker, and any other code is ignored.
            if (msg.what == -1) {
                textClock.setText("  " + Xutils.getDateYMDHMS(new Date().getTime()));
            }
        }
    };
    /**
     * Each run sends one clock update and schedules the next run, so a single call keeps the clock
     * going until the callback is removed.
     */
    private final Runnable mTicker = new Runnable() {
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime, so now = 12345 gives 12345 + (1000
                // - 345) = 13000.
                long next = now + (1000 - now % 1000);
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
                // postAtTime uses the same uptimeMillis clock as now, so the tick lands on that
                // boundary.
                handler.postAtTime(mTicker, next);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Xutils.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Xutils.setBgImg(this);
        ctx = this;
        tvTitle = findViewById(R.id.tvTitle);
        // Tapping the title opens WelcomeActivity.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, WelcomeActivity.class));
            }
        });
        int versionCodeSp = SpHelper.getVersionCode();
        Integer versionCodeApp = DeviceUtil.getVersionCode(this);
        // A stored code of 0 is treated as the first run. WelcomeActivity opens once and the app's
        // code is saved, so later launches skip it while the saved value is nonzero. A null app
        // code skips both steps.
        if (versionCodeApp != null && versionCodeSp == 0) {
            startActivity(new Intent(ctx, WelcomeActivity.class));
            SpHelper.setVersionCode(versionCodeApp);
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvNetwork = findViewById(R.id.tvNetwork);
        textClock = findViewById(R.id.textClock);
        ivSignal = findViewById(R.id.ivSignal);
        textClock.setFocusable(true);

        // Must exist before reqWork runs from onResume, because reqWork compares against this list
        // and clears it.
        approachWorkers = new ArrayList<>();

        // Removing any pending tick before the first run keeps two scheduling chains from running
        // at once.
        handler.removeCallbacks(mTicker);
        mTicker.run();

        mvNotice = findViewById(R.id.tvNotice);

        tvWeek = findViewById(R.id.tvWeek);
        // The weekday is set once here, and the ticker does not refresh it.
        tvWeek.setText(Xutils.getDateWeek(new Date().getTime()));
        lvWorker = findViewById(R.id.lvWorker);
        lvGroup = findViewById(R.id.lvGroup);
        lvProfession = findViewById(R.id.lvProfession);
        tvCurWorkers = findViewById(R.id.tvCurWorkers);

        llGroup = findViewById(R.id.llGroup);
        llProfession = findViewById(R.id.llProfession);

        // A tap on the notice posts both request events, and onMessageEvent turns them into
        // reqProject and reqWork.
        mvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent(ReqType.ReqIType.PROJECT_INFO.value()));
                EventBus.getDefault().post(new MessageEvent(ReqType.ReqIType.WORK_INFO.value()));
            }
        });
        // Each worker row shows the logo through Glide or a default icon. The name and date rows
        // are hidden when empty, and a profession/group line is built from the parts that are
        // present.
        adapter = new FastAdapter<Worker>(ctx, R.layout.cell_worker) {
            @Override
            public void bindingData(BaseAdapterHelper helper, Worker item, int index) {
                if (item == null) return;
                TextView tvName = helper.getView(R.id.tvName);
                AlwaysMarqueeTextView tvProfession = helper.getView(R.id.tvProfession);
                TextView tvDate = helper.getView(R.id.tvTime);
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                ImageView ivIconVideo = helper.getView(R.id.ivIconVideo);
                ivIconVideo.setVisibility(View.GONE);

                if (Xutils.isNotEmptyOrNull(item.getmLogo()))
                    Glide.with(ctx).load(item.getmLogo()).into(ivIcon);
                else
                    ivIcon.setImageResource(R.drawable.icon_rybj);
                if (Xutils.isNotEmptyOrNull(item.getName())) {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(item.getName());
                } else {
                    tvName.setVisibility(View.GONE);
                }
                if (Xutils.isNotEmptyOrNull(item.getRecordDate())) {
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(item.getRecordDate());
                } else {
                    tvDate.setVisibility(View.GONE);
                }
                // Example: profession "Mason" and group "A" give "Mason/A", only a group gives
                // "/A", and neither hides the row.
                StringBuilder sb = new StringBuilder();
                if (Xutils.isNotEmptyOrNull(item.getPfName()))
                    sb.append(item.getPfName());
                if (Xutils.isNotEmptyOrNull(item.getGroupName())) {
                    sb.append("/");
                    sb.append(item.getGroupName());
                }
                if (Xutils.isNotEmptyOrNull(sb.toString())) {
                    tvProfession.setVisibility(View.VISIBLE);
                    tvProfession.setText(sb.toString());
                } else {
                    tvProfession.setVisibility(View.GONE);
                }
            }
        };
        lvWorker.setAdapter(adapter);
        // Groups and professions share the cell_group layout, and a null worker count hides the
        // count cell.
        adapterGroup = new FastAdapter<Group>(ctx, R.layout.cell_group) {
            @Override
            public void bindingData(BaseAdapterHelper helper, Group item, int index) {
                if (item == null) return;
                TextView tvName = helper.getView(R.id.tvName);
                TextView tvPeopleCount = helper.getView(R.id.tvPeopleCount);

                if (Xutils.isNotEmptyOrNull(item.getName())) {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(item.getName());
                } else {
                    tvName.setVisibility(View.GONE);
                }

                if (item.getWorkerCnt() != null) {
                    tvPeopleCount.setVisibility(View.VISIBLE);
                    tvPeopleCount.setText(item.getWorkerCnt() + "");
                } else {
                    tvPeopleCount.setVisibility(View.GONE);
                }
            }
        };
        lvGroup.setAdapter(adapterGroup);
        adapterProfession = new FastAdapter<Profession>(ctx, R.layout.cell_group) {
            @Override
            public void bindingData(BaseAdapterHelper helper, Profession item, int index) {
                if (item == null) return;
                TextView tvName = helper.getView(R.id.tvName);
                TextView tvPeopleCount = helper.getView(R.id.tvPeopleCount);
                if (Xutils.isNotEmptyOrNull(item.getName())) {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(item.getName());
                } else {
                    tvName.setVisibility(View.GONE);
                }

                if (item.getWorkerCnt() != null) {
                    tvPeopleCount.setVisibility(View.VISIBLE);
                    tvPeopleCount.setText(item.getWorkerCnt() + "");
                } else {
                    tvPeopleCount.setVisibility(View.GONE);
                }
            }
        };
        lvProfession.setAdapter(adapterProfession);

        Xutils.lvDisableScroll(lvWorker);
        Xutils.lvDisableScroll(lvGroup);
        Xutils.lvDisableScroll(lvProfession);

        // With no stored serial, initSnInfo is called, since both requests send SpHelper.getSn()
        // as "sn".
        if (Xutils.isEmptyOrNull(SpHelper.getSn())) {
            WelcomeActivity.initSnInfo();
        }
    }


    /**
     * 分组翻页
     */
    private void pageGroup() {
        // Takes up to pageSize groups off the queue as the next page. When the queue holds
        // nothing, it is refilled from mGroupAll and the method runs again to show that first
        // page. With 14 groups, successive calls show 6, 6 and 2, then start over at the first 6.
        if (Xutils.listNotNull(mGroupQueue)) {
            mGroup = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                // poll returns null once the queue is drained, which ends a short last page early.
                final Group group = mGroupQueue.poll();
                if (group == null) {
                    break;
                }
                mGroup.add(group);
            }
            adapterGroup.setItems(mGroup);
        } else {
            if (Xutils.listNotNull(mGroupAll)) {
                mGroupQueue.addAll(mGroupAll);
                pageGroup();
            } else {
                // With no groups at all, the adapter gets null and the list is blanked.
                adapterGroup.setItems(null);
            }
        }
    }

    /**
     * 专业翻页
     */
    private void pageProfession() {
        // Pages professions exactly as pageGroup pages groups, using mProfessionQueue and
        // mProfessionAll.
        if (Xutils.listNotNull(mProfessionQueue)) {
            mProfession = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                final Profession profession = mProfessionQueue.poll();
                if (profession == null) {
                    break;
                }
                mProfession.add(profession);
            }
            adapterProfession.setItems(mProfession);
        } else {
            if (Xutils.listNotNull(mProfessionAll)) {
                mProfessionQueue.addAll(mProfessionAll);
                pageProfession();
            } else {
                adapterProfession.setItems(null);
            }
        }
    }

    /**
     * Full worker list from the previous reply, kept so an identical reply can skip redrawing.
     */
    private List<Worker> approachWorkers;

    /**
     * Sends the WORK_INFO request with the device serial. A parsed WorkInfo updates workers, head
     * count, groups and professions in that order. Missing data or a failed request clears
     * everything through wokerInfoNull.
     */
    private void reqWork() {
        Map params = new HashMap();
        params.put("itype", ReqType.ReqIType.WORK_INFO.value() + "");  //请求包类型
        params.put("sn", SpHelper.getSn());  //设备号
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(final ResultEx ret) {
                workInfo = ret.getDataObject(WorkInfo.class);
                Xutils.writeLog("  拉取班组数据  sendNo==  " + sendNo + "    ......   " + ret.toString());
                if (workInfo != null) {
                    //工人列表
                    if (Xutils.isNotEmptyOrNull(workInfo.getWorkerList())) {
                        // A new list per reply, so the adapter never holds a list that is being
                        // rebuilt.
                        items = new ArrayList<>();
                        List<Worker> worker = Worker.fromList(Worker.class, workInfo.getWorkerList());
                        Xutils.debug("reqWork  拉取班组数据  " + worker.toString());
                        // An unchanged worker list is not redrawn. The head count, groups and
                        // professions are still refreshed below.
                        if (!Xutils.equalList(worker, approachWorkers)) {
                            approachWorkers.clear();
                            approachWorkers.addAll(worker);
                            // Shows at most the first two workers: 5 workers give max 2, and 1
                            // worker gives max 1.
                            int max = 2;
                            if (Xutils.listNotNull(worker)) {
                                if (worker.size() < 2) {
                                    max = worker.size();
                                }
                                for (int i = 0; i < max; i++) {
                                    items.add(worker.get(i));
                                }

                                adapter.setItems(items);
                                Xutils.debug("reqWork  拿到数据  " + items.toString());
                            } else {
                                adapter.setItems(null);
                            }
                        }
                    } else {
                        // Forgetting the remembered list makes the next non-empty reply always
                        // redraw.
                        approachWorkers.clear();
                        items.clear();
                        adapter.setItems(items);
                        Xutils.debug("reqWork  拿到数据  " + items.toString());
                    }
                    // A null count shows as 0.
                    if (workInfo.getWorkerCount() != null)
                        tvCurWorkers.setText("现场建筑工人：" + workInfo.getWorkerCount() + "人");
                    else
                        tvCurWorkers.setText("现场建筑工人：0人");
                    {
                        //分组
                        if (Xutils.isNotEmptyOrNull(workInfo.getGroupWorkerCntList())) {
                            // Replacing the master list and starting an empty queue makes
                            // pageGroup refill from the new data and show its first page now,
                            // dropping the old paging position.
                            mGroup = new ArrayList<>();
                            mGroupAll = WorkInfo.fromList(Group.class, workInfo.getGroupWorkerCntList());
                            mGroupQueue = new LinkedList<>();
                            pageGroup();
                        } else {
                            // With the master list and queue both cleared, pageGroup falls through
                            // to blanking the group list.
                            mGroupAll.clear();
                            mGroupQueue.clear();
                            pageGroup();
                        }
                    }
                    {
                        // 专业
                        if (Xutils.isNotEmptyOrNull(workInfo.getProfessionWorkerCntList())) {
                            // Same reset as for groups: new master list, empty queue, first page
                            // shown at once.
                            mProfession = new ArrayList<>();
                            mProfessionAll = Profession.fromList(Profession.class, workInfo.getProfessionWorkerCntList());
                            mProfessionQueue = new LinkedList<>();
                            pageProfession();
                        } else {
                            mProfessionAll.clear();
                            mProfessionQueue.clear();
                            pageProfession();
                        }
                    }
                } else {
                    wokerInfoNull();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Xutils.writeLog("  onError  sendNo==  " + sendNo);
                wokerInfoNull();
            }
        });
    }

    /**
     * Resets the head count to 0 and empties every list and queue, giving the adapters empty lists
     * rather than null. Used when the work reply has no data or the request fails.
     */
    private void wokerInfoNull() {
        tvCurWorkers.setText("现场建筑工人：0人");
        mGroupAll.clear();
        mProfessionAll.clear();
        mGroupQueue.clear();
        mProfessionQueue.clear();
        items.clear();
        mGroup.clear();
        mProfession.clear();
        adapterGroup.setItems(mGroup);
        adapterProfession.setItems(mProfession);
        adapter.setItems(items);
        Xutils.debug("reqWork  拿到数据  " + items.toString());
    }

    private TextView tvTitle;

    /**
     * Sends the PROJECT_INFO request. It sets the title and notice with placeholder text when a
     * value is empty, and may change the polling interval.
     */
    private void reqProject() {
        Map params = new HashMap();
        params.put("itype", ReqType.ReqIType.PROJECT_INFO.value() + "");  //请求包类型
        params.put("sn", SpHelper.getSn());  //设备号
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(final ResultEx ret) {
                projectInfo = ret.getDataObject(ProjectInfo.class);
                if (projectInfo != null) {
                    if (Xutils.isNotEmptyOrNull(projectInfo.getTitle()))
                        tvTitle.setText(projectInfo.getTitle());
                    else tvTitle.setText("请设置项目名称");
                    if (Xutils.isNotEmptyOrNull(projectInfo.getContent()))
                        mvNotice.setText(projectInfo.getContent());
                    else mvNotice.setText("暂无公告");

                    // A positive interval is multiplied by 1000, so 30 becomes 30000, before it is
                    // stored and MyApp is told to update polling. A null or non-positive value
                    // leaves the current setting alone.
                    Long timeInterval = projectInfo.getTimeInterval();
                    if (timeInterval != null && timeInterval > 0) {
                        Xutils.debug("PageTask-main::  " + "修改刷新分页时间为 " + timeInterval + "秒");
                        Constants.POLLING_SEC = (int) (timeInterval * 1000);
                        MyApp.getInstance().UpdataPolling();
                    }
                } else {
                    tvTitle.setText("请设置项目名称");
                    mvNotice.setText("暂无公告");
                }

            }

            // A failed request shows the same placeholders as a reply without data.
            @Override
            public void onError(Integer code, String msg) {
                super.onError(code, msg);
                tvTitle.setText("请设置项目名称");
                mvNotice.setText("暂无公告");
            }
        });
    }

    /**
     * Delivered on the main thread, so every branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if (event.getMsgType() == ReqType.ReqIType.PROJECT_INFO.value()) {// 更新
            reqProject();

        } else if (event.getMsgType() == ReqType.ReqIType.WORK_INFO.value()) {// 班组
            // Saved before reqWork so the logs in its callbacks carry this event's value.
            this.sendNo = event.getValueStr();
            reqWork();
        } else if (event.getMsgType() == ReqType.ReqIType.PAGE.value()) {// 翻页
            Xutils.debug("PageTask-main-onMessageEvent::" + Thread.currentThread().getName() + " " + new Date().toLocaleString());
            pageGroup();
            pageProfession();
        }  else if (event.getMsgType() == EventConstant.NETWORK_STATE) {    //  eventbus 通知更改网络状态
            if (event.getValue() == NetworkEnum.SIGNAL_GOOD.getValue()) {    // 信号 优
                ivSignal.setImageResource(NetworkEnum.SIGNAL_GOOD.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_GOOD.getTitle());
            } else if (event.getValue() == NetworkEnum.SIGNAL_COMMONLY.getValue()) {  // 信号 中
                ivSignal.setImageResource(NetworkEnum.SIGNAL_COMMONLY.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_COMMONLY.getTitle());
            } else if (event.getValue() == NetworkEnum.SIGNAL_POOR.getValue()) {// 信号 弱
                ivSignal.setImageResource(NetworkEnum.SIGNAL_POOR.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_POOR.getTitle());
            } else if (event.getValue() == NetworkEnum.SIGNAL_NOTHING.getValue()) {// 无信号
                ivSignal.setImageResource(NetworkEnum.SIGNAL_NOTHING.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_NOTHING.getTitle());
            }
        }
    }

    /**
     * Both requests are sent on every resume, and a NETWORK_REFRESH event is posted on the bus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reqProject();
        reqWork();
        EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_REFRESH));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop pairs the calls. Events posted while the
        // activity is stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock, because otherwise mTicker would keep rescheduling itself on the handler
        // after the activity is gone.
        handler.removeCallbacks(mTicker);
    }
}
