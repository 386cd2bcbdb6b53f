/*
 * Drives a site dashboard screen that shows the project title and notice, the two most recent
 * worker entries, the site headcount, per-group and per-profession counts, two camera streams, a
 * clock and a network signal indicator. onResume requests project, attendance and video data, and
 * each response fills its own views. While the screen is started it is registered on EventBus, and
 * posted events re-run those requests, advance the group and profession pages, or update the
 * signal icon. A check-in event grabs a frame from the matching camera, saves it, uploads it,
 * links it to the check-in record and then reloads attendance. Static helpers check for a new APK
 * at most once a week, ask the user, then download and launch the installer.
 */
package cn.dorbetec.zzlcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbetec.zzlcd.constant.Constants;
import cn.dorbetec.zzlcd.constant.EventConstant;
import cn.dorbetec.zzlcd.constant.ReqType;
import cn.dorbetec.zzlcd.data.AppUpdate;
import cn.dorbetec.zzlcd.data.Group;
import cn.dorbetec.zzlcd.data.MessageEvent;
import cn.dorbetec.zzlcd.data.Msg;
import cn.dorbetec.zzlcd.data.MsgCheckIn;
import cn.dorbetec.zzlcd.data.Profession;
import cn.dorbetec.zzlcd.data.ProjectInfo;
import cn.dorbetec.zzlcd.data.UpFile;
import cn.dorbetec.zzlcd.data.VideoInfo;
import cn.dorbetec.zzlcd.data.WorkInfo;
import cn.dorbetec.zzlcd.data.Worker;
import cn.dorbetec.zzlcd.data.enums.NetworkEnum;
import cn.dorbetec.zzlcd.utils.DeviceUtil;
import cn.dorbetec.zzlcd.utils.MyPath;
import cn.dorbetec.zzlcd.utils.SpHelper;
import cn.dorbetec.zzlcd.utils.Xutils;
import cn.dorbetec.zzlcd.utils.adapterhelper.BaseAdapterHelper;
import cn.dorbetec.zzlcd.utils.adapterhelper.FastAdapter;
import cn.dorbetec.zzlcd.utils.req.CallRet;
import cn.dorbetec.zzlcd.utils.req.ReqUrils;
import cn.dorbetec.zzlcd.utils.req.ResultEx;
import cn.dorbetec.zzlcd.view.AlwaysMarqueeTextView;
import cn.dorbetec.zzlcd.view.VlcVideoView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * Most fields are written from network callbacks and EventBus handlers on the main thread and read
 * by the list adapters and video views built in onCreate.
 */
public class MainRstpVideoActivity extends AppCompatActivity {

    private ImageView ivSignal;
    private TextView tvTitle;
    private TextView tvNetwork;

    private ListView lvWorker;
    /**
     * Workers currently bound to lvWorker, at most two, rebuilt by reqWork and emptied by
     * workerNull.
     */
    private List<Worker> items = new ArrayList<Worker>();
    private LinearLayout llGroup;//分组layout
    private LinearLayout llProfession;//工种layout

    public FastAdapter<Worker> adapter;
    private VlcVideoView mVideoView1;
    private VlcVideoView mVideoView2;
    private AlwaysMarqueeTextView mvNotice;
    /**
     * Full worker list from the last reply that changed, kept so reqWork can skip redrawing when
     * the server sends the same list again.
     */
    private List<Worker> approachWorkers;
    private Context ctx;
    private WorkInfo workInfo;
    private TextView tvCurWorkers;

    private TextView tvWeek;

    private ProjectInfo projectInfo;//项目信息

    /**
     * 分组
     */
    private ListView lvGroup;
    public FastAdapter<Group> adapterGroup;
    /**
     * Group currently shown on the page; the next three lines together drive paging: mGroupAll
     * keeps the whole list so paging can wrap, and mGroupQueue holds the groups not yet shown in
     * this round.
     */
    private List<Group> mGroup = new ArrayList<Group>();
    private List<Group> mGroupAll = new ArrayList<Group>();
    /**
     * Drained by pageGroup and refilled from mGroupAll once it is empty.
     */
    private Queue<Group> mGroupQueue = new LinkedList<Group>();

    /**
     * 工种
     */
    private ListView lvProfession;
    public FastAdapter<Profession> adapterProfession;
    /**
     * Same three-part paging state as the group fields, used by pageProfession.
     */
    private List<Profession> mProfession = new ArrayList<Profession>();
    private List<Profession> mProfessionAll = new ArrayList<Profession>();
    private Queue<Profession> mProfessionQueue = new LinkedList<Profession>();
    /**
     * Number of groups or professions per page, for example seven groups show as pages of 3, 3 and
     * 1 before wrapping.
     */
    private final int pageSize = 3;
    private ImageView mVideoImg1;
    private ImageView mVideoImg2;

    /**
     * Shows the next page of groups by polling up to pageSize items off the queue. When the queue
     * is empty but the full list is not, it refills the queue and calls itself once, so the list
     * wraps back to page one; the refill makes the recursion end. With no groups at all the
     * adapter gets null. Example with five groups: calls show groups 1-3, then 4-5, then 1-3
     * again.
     */
    private void pageGroup() {
        if (Xutils.listNotNull(mGroupQueue)) {
            mGroup = new ArrayList<Group>();
            for (int i = 0; i < pageSize; i++) {
                Group group = mGroupQueue.poll();
                // A short last page stops early, so a page may hold fewer than pageSize items.
                if (group == null) {
                    break;
                } else {
                    mGroup.add(group);
                }
            }
            // A new list is built each page, so the list handed to the adapter on the previous
            // page is not modified.
            adapterGroup.setItems(mGroup);
        } else if (Xutils.listNotNull(mGroupAll)) {
            mGroupQueue.addAll(mGroupAll);
            pageGroup();
        } else {
            adapterGroup.setItems(null);
        }
    }

    /**
     * 分页工种
     */
    private void pageProfession() {
        if (Xutils.listNotNull(mProfessionQueue)) {
            mProfession = new ArrayList<Profession>();
            for (int i = 0; i < pageSize; i++) {
                Profession profession = mProfessionQueue.poll();
                if (profession == null) {
                    break;
                } else {
                    mProfession.add(profession);
                }
            }
            adapterProfession.setItems(mProfession);
        } else if (Xutils.listNotNull(mProfessionAll)) {
            mProfessionQueue.addAll(mProfessionAll);
            pageProfession();
        } else {
            adapterProfession.setItems(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is set, ahead of super.onCreate.
        Xutils.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rstpvideo);
        Xutils.setBgImg(this);
        ctx = this;
        tvTitle = findViewById(R.id.tvTitle);
        // Tapping the title opens the welcome page again.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, WelcomeActivity.class));
            }
        });

        // 未记录版本号时先进入欢迎页
        int sp_version = SpHelper.getVersionCode();
        // A stored version code of 0 means no version has been recorded yet, so the welcome page
        // opens once and the current code is stored to keep it from opening again. If the local
        // code can't be read, neither step runs.
        Integer nowLocalVcode = DeviceUtil.getVersionCode(this);
        if (nowLocalVcode != null && sp_version == 0) {
            startActivity(new Intent(ctx, WelcomeActivity.class));
            SpHelper.setVersionCode(nowLocalVcode);
        }


        tvTitle = findViewById(R.id.tvTitle);
        textClock = findViewById(R.id.textClock);
        tvNetwork = findViewById(R.id.tvNetwork);
        ivSignal = findViewById(R.id.ivSignal);
        approachWorkers = new ArrayList<Worker>();
        // Removing pending ticks first keeps a single clock chain alive, because mTicker
        // reschedules itself every time it runs.
        handler.removeCallbacks(mTicker);
        mTicker.run();

        mvNotice = findViewById(R.id.tvNotice);

        tvWeek = findViewById(R.id.tvWeek);
        // The week day is set once here and is not refreshed by the clock tick.
        tvWeek.setText(Xutils.getDateWeek(new Date().getTime()));

        lvWorker = findViewById(R.id.lvWorker);
        lvGroup = findViewById(R.id.lvGroup);
        lvProfession = findViewById(R.id.lvProfession);
        tvCurWorkers = findViewById(R.id.tvCurWorkers);
        llGroup = findViewById(R.id.llGroup);
        llProfession = findViewById(R.id.llProfession);

        /**
         * 近期进出场人员
         */
        adapter = new FastAdapter<Worker>(ctx, R.layout.cell_worker) {
            @Override
            public void bindingData(BaseAdapterHelper helper, Worker item, int position) {
                if (item == null) return;
                TextView tvName = helper.getView(R.id.tvName);
                AlwaysMarqueeTextView tvProfession = helper.getView(R.id.tvProfession);
                TextView tvTime = helper.getView(R.id.tvTime);
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                ImageView ivIconVideo = helper.getView(R.id.ivIconVideo);
                // Made visible first and then hidden again below when the worker has no video
                // picture, so a recycled row never keeps the previous state.
                ivIconVideo.setVisibility(View.VISIBLE);

                if (Xutils.isNotEmptyOrNull(item.getmLogo())) {
                    Glide.with(ctx).load(item.getmLogo()).into(ivIcon);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_rybj);
                }

                if (Xutils.isNotEmptyOrNull(item.getVideoPic())) {
                    ivIconVideo.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(item.getVideoPic()).into(ivIconVideo);

                } else {
                    ivIconVideo.setVisibility(View.INVISIBLE);
                }


                if (Xutils.isNotEmptyOrNull(item.getName())) {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(item.getName());
                } else {
                    tvName.setVisibility(View.GONE);
                }
                // Joins profession and group as "profession/group". For example pfName "木工" and
                // group "A" give "木工/A", only a group gives "/A", and neither hides the row.
                StringBuilder sbPro = new StringBuilder();

                if (Xutils.isNotEmptyOrNull(item.getRecordDate())) {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.getRecordDate());
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                if (Xutils.isNotEmptyOrNull(item.getPfName())) {
                    sbPro.append(item.getPfName());
                }
                if (Xutils.isNotEmptyOrNull(item.getGroupName())) {
                    sbPro.append("/" + item.getGroupName());
                }
                if (Xutils.isNotEmptyOrNull(sbPro.toString())) {
                    tvProfession.setVisibility(View.VISIBLE);
                    tvProfession.setText(sbPro.toString());
                } else {
                    tvProfession.setVisibility(View.GONE);
                }
            }
        };
        lvWorker.setAdapter(adapter);


        /**
         * 分组列表
         */
        adapterGroup = new FastAdapter<Group>(ctx, R.layout.cell_group) {
            @Override
            public void bindingData(BaseAdapterHelper helper, Group item, int position) {
                if (item == null) {
                    return;
                }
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
                    tvPeopleCount.setText(item.getWorkerCnt() + "人");
                } else {
                    tvPeopleCount.setVisibility(View.GONE);
                }
            }
        };
        lvGroup.setAdapter(adapterGroup);

        /**
         * 工种列表
         */
        adapterProfession = new FastAdapter<Profession>(ctx, R.layout.cell_group) {
            @Override
            public void bindingData(BaseAdapterHelper helper, Profession item, int position) {
                if (item == null) {
                    return;
                }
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
                    tvPeopleCount.setText(item.getWorkerCnt() + "人");
                } else {
                    tvPeopleCount.setVisibility(View.GONE);
                }
            }
        };
        lvProfession.setAdapter(adapterProfession);


        /**
         * 视频
         */
        mVideoView1 = findViewById(R.id.mVideoView1);
        mVideoView2 = findViewById(R.id.mVideoView2);
        mVideoImg1 = findViewById(R.id.videoBg1);
        mVideoImg2 = findViewById(R.id.videoBg2);
        // Opens the full-screen player with the entry stream for mVideoView1 and the exit stream
        // for any other view. The URL is empty until reqVideo has built it.
        View.OnClickListener fullVideo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, FullVideoActivity.class).putExtra("url", v == mVideoView1 ? videoUrlIn : videoUrlOut));
            }
        };
        mVideoView1.setOnClickListener(fullVideo);
        mVideoView2.setOnClickListener(fullVideo);


        Xutils.lvDisableScroll(lvWorker);
        Xutils.lvDisableScroll(lvGroup);
        Xutils.lvDisableScroll(lvProfession);
        // Every request sends SpHelper.getSn() as "sn", so a device with no stored serial asks the
        // welcome screen's helper to set one up.
        if (Xutils.isEmptyOrNull(SpHelper.getSn())) {
            WelcomeActivity.initSnInfo();
        }


    }

    /**
     * 近期工人进出场数据
     */
    private void reqWork() {
        Map<String, String> params = new HashMap<>();
        params.put("itype", ReqType.ReqIType.WORK_INFO.value() + "");
        params.put("sn", SpHelper.getSn());
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(ResultEx dataEx) {
                workInfo = dataEx.getDataObject(WorkInfo.class);
                if (workInfo != null) {
                    if (Xutils.isNotEmptyOrNull(workInfo.getWorkerList())) {
                        items = new ArrayList<Worker>();
                        List<Worker> works = Worker.fromList(Worker.class, workInfo.getWorkerList());
                        // 数据无变化时不重绘
                        if (!Xutils.equalList(works, approachWorkers)) {
                            approachWorkers.clear();
                            approachWorkers.addAll(works);
                            if (Xutils.listNotNull(works)) {

                                // Only the first two workers are shown. For example five workers
                                // show indices 0 and 1, and one worker shows just index 0.
                                int count = 2;
                                if (works.size() < count) {
                                    count = works.size();
                                }
                                for (int i = 0; i < count; i++) {
                                    items.add(works.get(i));
                                }
                                adapter.setItems(items);
                            } else {
                                adapter.setItems(null);
                            }
                        }
                    } else {
                        // An empty worker list from the server clears the saved list too, so the
                        // next non-empty reply always counts as a change.
                        approachWorkers.clear();
                        items.clear();
                        adapter.setItems(items);
                    }
                    // A missing count is shown as 0.
                    if (workInfo.getWorkerCount() != null) {
                        tvCurWorkers.setText("现场建筑工人：" + workInfo.getWorkerCount() + "人");
                    } else {
                        tvCurWorkers.setText("现场建筑工人：0人");
                    }
                    if (Xutils.isNotEmptyOrNull(workInfo.getGroupWorkerCntList())) {
                        //分组列表 分页
                        mGroup = new ArrayList<Group>();
                        mGroupAll = Group.fromList(Group.class, workInfo.getGroupWorkerCntList());
                        mGroupQueue = new LinkedList<>();
                        //分页
                        pageGroup();
                    } else {
                        mGroupAll.clear();
                        mGroupQueue.clear();
                        //分页
                        pageGroup();
                    }

                    // Same reset and restart as the group block, for professions.
                    if (Xutils.isNotEmptyOrNull(workInfo.getProfessionWorkerCntList())) {
                        mProfession = new ArrayList<>();
                        mProfessionAll = Profession.fromList(Profession.class, workInfo.getProfessionWorkerCntList());
                        mProfessionQueue = new LinkedList<>();
                        //分页工种
                        pageProfession();

                    } else {
                        mProfessionAll.clear();
                        mProfessionQueue.clear();
                        pageProfession();
                    }
                } else {
                    workerNull();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                workerNull();
            }
        });
    }

    /**
     * 无考勤记录时
     */
    private void workerNull() {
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
    }


    /**
     * 获取项目名称与项目公告
     */
    private void reqProject() {
        Map<String, String> params = new HashMap<>();
        params.put("itype", ReqType.ReqIType.PROJECT_INFO.value() + "");
        params.put("sn", SpHelper.getSn());
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(ResultEx dataEx) {
                projectInfo = dataEx.getDataObject(ProjectInfo.class);
                if (projectInfo != null) {
                    if (Xutils.isNotEmptyOrNull(projectInfo.getTitle())) {
                        tvTitle.setText(projectInfo.getTitle());
                    } else {
                        tvTitle.setText("请设置项目名称");
                    }
                    if (Xutils.isNotEmptyOrNull(projectInfo.getContent())) {
                        mvNotice.setText(projectInfo.getContent());
                    } else {
                        mvNotice.setText("暂无公告");
                    }
                    // The server interval is in seconds and is stored multiplied by 1000, so 15
                    // becomes 15000. MyApp then applies the new value to its polling. A null or
                    // non-positive interval keeps the current value.
                    Long timeInterval = projectInfo.getTimeInterval();
                    if (timeInterval != null && timeInterval > 0) {
                        Xutils.debug("PageTask-main::  修改刷新分页时间为 " + timeInterval + "秒");
                        Constants.POLLING_SEC = (int) (timeInterval * 1000L);
                        MyApp.getInstance().UpdataPolling();
                    }
                } else {
                    tvTitle.setText("请设置项目名称");
                    mvNotice.setText("暂无公告");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                tvTitle.setText("请设置项目名称");
                mvNotice.setText("暂无公告");
            }
        });
    }

    /**
     * Stream URLs for the entry (view 1) and exit (view 2) cameras. Empty means no stream, and the
     * click handler in onCreate reads them too.
     */
    private List<VideoInfo> videoItems = new ArrayList<>();
    private String videoUrlIn = "";
    private String videoUrlOut = "";

    /**
     * Fetches the camera list, builds an RTSP URL for at most the first two entries, and starts
     * each player one second later. An empty list or an error shows both placeholder images
     * instead.
     */
    private void reqVideo() {
        Map<String, String> params = new HashMap<>();
        params.put("itype", ReqType.ReqIType.LCD_VIDEO_DATA.value() + "");
        params.put("sn", SpHelper.getSn());
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(ResultEx dataEx) {
                videoItems = dataEx.getDataArray(VideoInfo.class);
                if (Xutils.listNotNull(videoItems)) {
                    // Reset before rebuilding, so a camera missing from this reply does not keep
                    // its old URL.
                    videoUrlIn = "";
                    videoUrlOut = "";
                    // Placeholders are hidden up front and shown again by the player error
                    // callbacks below.
                    mVideoImg1.setVisibility(View.GONE);
                    mVideoImg2.setVisibility(View.GONE);
                    int count = 2;
                    if (videoItems.size() < count) {
                        count = videoItems.size();
                    }
                    for (int i = 0; i < count; i++) {
                        VideoInfo item = videoItems.get(i);
                        if (item != null && item.getVideoPart() != null) {
                            // 拼接 rtsp://用户:密码@ip:554/码流
                            StringBuffer url = new StringBuffer();
                            url.append("rtsp://");
                            if (Xutils.isNotEmptyOrNull(item.getUserNo())) {
                                url.append(item.getUserNo());
                            }
                            url.append(":");
                            if (Xutils.isNotEmptyOrNull(item.getPwd())) {
                                url.append(item.getPwd());
                            }
                            url.append("@");
                            if (Xutils.isNotEmptyOrNull(item.getVideoIp())) {
                                url.append(item.getVideoIp());
                            }
                            url.append(":554/");
                            // NORMAL selects stream "22". HIGH, any other level or a null level
                            // select "11".
                            if (item.getVideoLevel() != null) {
                                if (item.getVideoLevel() == VideoInfo.enumVideoQuality.HIGH.value()) {
                                    url.append("11");
                                } else if (item.getVideoLevel() == VideoInfo.enumVideoQuality.NORMAL.value()) {
                                    url.append("22");
                                } else {
                                    url.append("11");
                                }
                            } else {
                                url.append("11");
                            }
                            // Entries whose part is neither IN nor OUT are skipped. If both
                            // entries have the same part, the later one wins.
                            if (item.getVideoPart() == VideoInfo.enumVideoPart.IN.value()) {
                                //进场
                                videoUrlIn = url.toString();
                            } else if (item.getVideoPart() == VideoInfo.enumVideoPart.OUT.value()) {
                                videoUrlOut = url.toString();
                            }
                        }
                    }

                    // Only the error callback acts: it shows the entry placeholder image over the
                    // failed stream.
                    mVideoView1.setMediaListenerEvent(new MediaListenerEvent() {
                        @Override
                        public void eventStop(boolean isInPlaybackState) {

                        }

                        @Override
                        public void eventPlay(boolean isPlaying) {

                        }

                        @Override
                        public void eventBuffing(int event, float buffing) {

                        }

                        @Override
                        public void eventError(int event, boolean isInPlaybackState) {
                            mVideoImg1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void eventPlayInit(boolean isInPlaybackState) {

                        }

                    });
                    // Same handling for the exit camera, showing its own placeholder on error.
                    mVideoView2.setMediaListenerEvent(new MediaListenerEvent() {
                        @Override
                        public void eventStop(boolean isInPlaybackState) {

                        }

                        @Override
                        public void eventPlay(boolean isPlaying) {

                        }

                        @Override
                        public void eventBuffing(int event, float buffing) {

                        }

                        @Override
                        public void eventError(int event, boolean isInPlaybackState) {
                            mVideoImg2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void eventPlayInit(boolean isInPlaybackState) {

                        }

                    });
                    // Playback starts after 1000 ms, and only when a URL was built for that side.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (Xutils.isNotEmptyOrNull(videoUrlIn)) {
                                mVideoView1.startPlay(videoUrlIn);
                            }
                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (Xutils.isNotEmptyOrNull(videoUrlOut)) {
                                mVideoView2.startPlay(videoUrlOut);
                            }
                        }
                    }, 1000);
                } else {
                    mVideoImg1.setVisibility(View.VISIBLE);
                    mVideoImg2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mVideoImg1.setVisibility(View.VISIBLE);
                mVideoImg2.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 上传视频图片Info
     *
     * @param videoPic 视频抓拍图片地址
     * @param recordId 上报id
     */
    private void postPicInfo(String videoPic, String recordId) {
        Map<String, String> params = new HashMap<>();
        params.put("itype", ReqType.ReqIType.UPLOAD_FILE_INFO.value() + "");
        params.put("sn", SpHelper.getSn());
        params.put("recordId", recordId);
        params.put("videoPic", videoPic);
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(ResultEx dataEx) {
                reqWork();
            }
        });
    }

    /**
     * Sends the current version code, "sn", type "1" and the key to the update endpoint. Any
     * non-null AppUpdate in the reply opens the update dialog, so the server decides whether an
     * update exists.
     */
    public static void updateApp(final Activity ctx) {
        Map<String, String> params = new HashMap<>();
        params.put("itype", ReqType.ReqIType.UPDATE_APP.value() + "");
        params.put("sn", SpHelper.getSn());
        params.put("currentVersionCode", DeviceUtil.getVersionCode(ctx) + "");
        params.put("type", "1");
        params.put("appKey", "YOUR_APP_KEY");
        ReqUrils.call(params, new CallRet() {
            @Override
            public void onResult(ResultEx dataEx) {
                AppUpdate appUpdate = dataEx.getDataObject(AppUpdate.class);
                if (appUpdate != null) {
                    dlgUpdateApk(ctx, appUpdate);
                }
            }
        });
    }

    /**
     * Downloads the APK on an OkHttp background thread to zzlcd.apk in the APK folder, overwriting
     * any earlier file, and then starts the system installer. An empty URL shows a toast and
     * returns at the TextUtils check. A failed request does nothing.
     */
    public static void installApp(final Activity ctx, final AppUpdate appUpdate) {
        if (Xutils.isEmptyOrNull(appUpdate.getDownloadUrl())) {
            Xutils.tShort("下载地址有误~");
        }
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .build();
        String url = appUpdate.getDownloadUrl();
        //创建一个Request
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Request request = new Request.Builder()
                .url(url)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                byte[] buf = new byte[8192];
                int len = 0;
                InputStream is = response.body().byteStream();
                //储存下载文件的目录
                String savePath = MyPath.getPathApk();
                File file = new File(savePath);
                // mkdir creates only the last folder level, so the parent path has to exist
                // already.
                if (!file.exists()) {
                    file.mkdir();
                }
                //apk路径
                String apkPath = savePath + File.separator + "zzlcd.apk";
                File apkFile = new File(apkPath);
                FileOutputStream fos = new FileOutputStream(apkFile);
                long sum = 0;
                long total = response.body().contentLength();


                // The finally block closes both streams even when a read or write throws, and the
                // exception then skips the install step.
                try {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                        sum += len;
                        long progress = sum * 100 / total;
                    }
                } finally {
                    is.close();
                    fos.close();
                }
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        // 临时添加读取Uri的权限
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
                        Uri apkUri = FileProvider.getUriForFile(ctx, "cn.dorbetec.zzlcd" + ".fileProvider", new File(apkPath));
                        i.setDataAndType(apkUri, "application/vnd.android.package-archive");

                    } else {
                        i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd" +
                                ".android.package-archive");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the update dialog and hides the version, size or notes rows the server left empty.
     * "立即更新" starts installApp and stores 0 as the last update time, so the next updateCheck asks
     * again. "以后再说" stores the current time, which holds further checks off for seven days.
     */
    public static void dlgUpdateApk(final Activity ctx, final AppUpdate appUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.update_dlg, null);
        TextView versionName = view.findViewById(R.id.versionName);
        TextView versionSize = view.findViewById(R.id.versionSize);
        TextView versionContent = view.findViewById(R.id.versionContent);

        if (Xutils.isNotEmptyOrNull(appUpdate.getVersionName())) {
            versionName.setVisibility(View.VISIBLE);
            versionName.setText("最新版本号：" + appUpdate.getVersionName());
        } else {
            versionName.setVisibility(View.GONE);
        }

        if (appUpdate.getSize() != null) {
            versionSize.setVisibility(View.VISIBLE);
            versionSize.setText("新版本大小：" + appUpdate.getSize() + "MB");
        } else {
            versionSize.setVisibility(View.GONE);
        }

        if (Xutils.isNotEmptyOrNull(appUpdate.getVersionContent())) {
            versionContent.setVisibility(View.VISIBLE);
            versionContent.setText(appUpdate.getVersionContent());
        } else {
            versionContent.setVisibility(View.GONE);
        }
        builder.setView(view);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installApp(ctx, appUpdate);
                SpHelper.setLastUpdateTime(0L);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SpHelper.setLastUpdateTime(System.currentTimeMillis());
            }
        });
        builder.show();
    }

    /**
     * Uploads a saved snapshot file with fileType "1". The returned file URL is then passed with
     * the record id to postPicInfo. A null UpFile stops the chain.
     */
    private void uploadPic(String url, final String recordId) {
        Map<String, String> params = new HashMap<>();
        params.put("itype", ReqType.ReqIType.UPLOAD_FILE.value() + "");
        params.put("fileType", "1");
        params.put("sn", SpHelper.getSn());
        ReqUrils.callFile(params, url, new CallRet() {
            @Override
            public void onResult(ResultEx dataEx) {
                UpFile upFile = dataEx.getDataObject(UpFile.class);
                if (upFile != null) {
                    Xutils.debug("upFile:" + upFile);
                    //提交图片信息
                    postPicInfo(upFile.getUrl(), recordId);
                }
            }
        });
    }

    /**
     * Runs on the main thread, and only while the screen is between onStart and onStop, and routes
     * each event type to its handler. The same request types double as event types, so a posted
     * event re-runs the request with that code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMsgType() == ReqType.ReqIType.PROJECT_INFO.value()) {
            //项目信息
            reqProject();
        } else if (event.getMsgType() == ReqType.ReqIType.WORK_INFO.value()) {
            //考勤信息
            reqWork();
        } else if (event.getMsgType() == ReqType.ReqIType.PAGE.value()) {
            //分页
            Xutils.debug("PageTask-main-onMessageEvent-video::" + Thread.currentThread().getName() + " " + new Date()
                    .toLocaleString());
            // A page event advances both paged lists together, each wrapping on its own.
            pageGroup();
            pageProfession();

        } else if (event.getMsgType() == ReqType.ReqIType.LCD_VIDEO_DATA.value()) {
            //视频
            reqVideo();
        } else if (event.getMsgType() == ReqType.ReqIType.UPLOAD_FILE_INFO.value()) {
            //上传图片
            Msg msg = (Msg) event.getObj();
            if (msg == null) {
                return;
            }
            // The check-in payload is parsed from the message text. Only a record with an id and
            // an IN or OUT type captures a frame: IN uses the entry player and OUT the exit
            // player. A null frame or a failed save stops the upload.
            MsgCheckIn msgCheckIn = MsgCheckIn.fromString(MsgCheckIn.class, msg.getMsg());
            if (msgCheckIn != null) {
                if (Xutils.isNotEmptyOrNull(msgCheckIn.getRecordId())) {
                    //上传视频图片
                    Bitmap bitmap = null;
                    if (msgCheckIn.getType() != null) {
                        if (msgCheckIn.getType() == MsgCheckIn.enumType.IN.value()) {
                            bitmap = mVideoView1.getBitmap();
                        } else if (msgCheckIn.getType() == MsgCheckIn.enumType.OUT.value()) {
                            bitmap = mVideoView2.getBitmap();

                        }
                    }
                    if (bitmap != null) {
                        String url = Xutils.saveMyBitmap(bitmap);
                        if (url != null) {
                            uploadPic(url, msgCheckIn.getRecordId());
                        }
                    }
                }
            }
        } else if (event.getMsgType() == EventConstant.NETWORK_STATE) {
            // Maps the reported signal value to its icon and title. A value matching no
            // NetworkEnum entry leaves the indicator as it was.
            if (event.getValue() == NetworkEnum.SIGNAL_GOOD.getValue()) {
                ivSignal.setImageResource(NetworkEnum.SIGNAL_GOOD.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_GOOD.getTitle());
            } else if (event.getValue() == NetworkEnum.SIGNAL_COMMONLY.getValue()) {
                ivSignal.setImageResource(NetworkEnum.SIGNAL_COMMONLY.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_COMMONLY.getTitle());
            } else if (event.getValue() == NetworkEnum.SIGNAL_POOR.getValue()) {
                ivSignal.setImageResource(NetworkEnum.SIGNAL_POOR.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_POOR.getTitle());
            } else if (event.getValue() == NetworkEnum.SIGNAL_NOTHING.getValue()) {
                ivSignal.setImageResource(NetworkEnum.SIGNAL_NOTHING.getPictureResources());
                tvNetwork.setText(NetworkEnum.SIGNAL_NOTHING.getTitle());
            }
        }
    }

    /**
     * Message -1 is the clock tick sent by mTicker and redraws the date and time text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                textClock.setText("  " + Xutils.getDateYMDHMS(new Date().getTime()));
            }
        }
    };
    // 每整秒刷新一次时钟
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            try {
                final long start = SystemClock.uptimeMillis();
                // Rounds up to the next whole second on the uptime clock that postAtTime uses. For
                // example a start of 12345 ms gives 12345 + 655 = 13000, so ticks land on second
                // boundaries.
                long next = start + (1000 - (start % 1000));
                Message m = new Message();
                m.what = -1;
                handler.sendMessage(m);
                // Each run schedules the next one, so the chain continues until onDestroy removes
                // it.
                handler.postAtTime(mTicker, next);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private TextView textClock;

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the screen is
        // visible.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads all three data sets on every resume and posts a refresh request, so a
        // NETWORK_STATE event comes back and sets the signal indicator.
        reqProject();
        reqWork();
        reqVideo();

        EventBus.getDefault().post(new MessageEvent(EventConstant.NETWORK_REFRESH));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Streams are only paused here. The players are released in onDestroy.
        if (mVideoView1 != null) {
            mVideoView1.pause();
        }
        if (mVideoView2 != null) {
            mVideoView2.pause();
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Checks the server only when more than seven days have passed since the stored time:
     * 7*24*3600*1000 is 604800000 ms, which still fits in an int. A stored 0 from the "update now"
     * button always passes the check.
     */
    public static void updateCheck(Activity ctx) {
        long currentTime = System.currentTimeMillis();
        long sp_updateTime = SpHelper.getLastUpdateTime();
        if (currentTime - sp_updateTime > 7 * 24 * 3600 * 1000) {
            updateApp(ctx);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock chain and releases both players when the screen is destroyed.
        handler.removeCallbacks(mTicker);
        if (mVideoView1 != null) {
            mVideoView1.onDestory();
        }
        if (mVideoView2 != null) {
            mVideoView2.onDestory();
        }
    }

}
