package cn.dorbetec.zzlcd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbetec.zzlcd.constant.Constants;
import cn.dorbetec.zzlcd.utils.SpHelper;

import com.bumptech.glide.Glide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gateway.GatewayServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the Android host under Robolectric for the start and the tests: the gateway replacement,
 * the settings that point the app at it, the services and activities that the app starts. As a
 * test rule it serves the data file before each test and closes all after it.
 */
public class AppHost extends ExternalResource {
    public static final File DATA = new File("stubs/gateway/gateway-data.json");

    public GatewayServer gateway;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        serve(DATA);
    }

    @Override
    protected void after() {
        close();
        // Static state outlives each test's MyApp, which starts its timer before this rule.
        Constants.POLLING_SEC = 2 * 60 * 1000;
    }

    /** Starts the gateway replacement with a data file, and points the app at it. */
    public void serve(File data) throws Exception {
        gateway = new GatewayServer(data);
        SpHelper.setIsPrivateIp(true);
        SpHelper.setPrivateIp(gateway.address());
    }

    /** Serves a copy of the data file, changed by edit, in place of the running gateway. */
    public void serve(Consumer<JSONObject> edit) throws Exception {
        gateway.stop();
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
        edit.accept(data);
        File file = File.createTempFile("gateway-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        serve(file);
    }

    /** Starts InitActivity, then the activity it opens, as the launcher does. */
    public Activity launch() {
        start(InitActivity.class, new Intent());
        return startNext();
    }

    /** Launches the board that the video flag names, and waits for its first data. */
    public Activity board(boolean video) {
        SpHelper.setIsVideo(video);
        Activity board = launch();
        waitFor(() -> !text(board, R.id.tvCurWorkers).isEmpty() && !text(board, R.id.tvTitle).isEmpty());
        return board;
    }

    /** A stream URL that the video board built (videoUrlIn or videoUrlOut). */
    public static String videoUrl(Activity board, String name) throws Exception {
        Field field = MainRstpVideoActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(board);
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Takes a started activity through pause and stop to destroy, as when it finishes. */
    public void destroy(Activity activity) {
        for (ActivityController<?> c : activities) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Creates the activity that the last one started. */
    public Activity startNext() {
        Intent next = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        return start(component(next).asSubclass(Activity.class), next);
    }

    private static Class<?> component(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates each service that was started (once), and hands it each start's intent. */
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(MyApp.getInstance()).getNextStartedService()) != null) {
            Class<? extends Service> cls = component(intent).asSubclass(Service.class);
            ServiceController<?> controller = services.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            controller.withIntent(intent).startCommand(0, 0);
        }
    }

    public Service service(Class<?> cls) {
        return (Service) services.get(cls).get();
    }

    /** Runs the main looper, and waits in real time for the network, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the simulated clock on, with short real waits for the network between steps. */
    public static void run(Duration simulated) {
        for (long ms = 0; ms < simulated.toMillis(); ms += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of each row of a list, as its adapter binds them. */
    public static List<String> rows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int child : new int[]{R.id.tvName, R.id.tvProfession, R.id.tvTime, R.id.tvPeopleCount}) {
                TextView tv = row.findViewById(child);
                if (tv != null && tv.getVisibility() == View.VISIBLE) {
                    sb.append(sb.length() > 0 ? " " : "").append(tv.getText());
                }
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** Destroys what was started and stops the gateway replacement. */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<?> c = activities.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        activities.clear();
        for (ServiceController<?> c : services.values()) {
            c.destroy();
        }
        services.clear();
        gateway.stop();
        Glide.tearDown();
    }
}
