package cn.dorbetec.zzlcd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dorbetec.zzlcd.utils.MyPath;
import cn.dorbetec.zzlcd.utils.SpHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Rule
    public AppHost host = new AppHost();

    private WelcomeActivity welcome() {
        return host.start(WelcomeActivity.class, new Intent());
    }

    @Test
    public void theFirstRunOpensTheWelcomeScreenOnceAndSavesTheVersionCode() {
        host.launch();
        assertEquals(WelcomeActivity.class, host.startNext().getClass());
        assertEquals(1, SpHelper.getVersionCode());
        host.launch();
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedActivity());
    }

    @Test
    public void theSerialNumberIsSavedAndShown() {
        ShadowBuild.setSerial("ZZ2026A0417");
        WelcomeActivity welcome = welcome();
        assertEquals("ZZ2026A0417", SpHelper.getSn());
        assertEquals("SN：ZZ2026A0417", ((TextView) welcome.findViewById(R.id.tvSn)).getText().toString());
        host.runServices();
        AppHost.waitFor(() -> host.gateway.received(52).size() == 1);
        assertEquals("ZZ2026A0417", host.gateway.received(52).get(0).get("sn"));
    }

    @Test
    public void savingTheVideoFlagOpensTheVideoBoard() {
        WelcomeActivity welcome = welcome();
        ((CheckBox) welcome.findViewById(R.id.cbVideo)).setChecked(true);
        welcome.findViewById(R.id.btnSave).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(InitActivity.class, host.startNext().getClass());
        assertEquals(MainRstpVideoActivity.class, host.startNext().getClass());
    }

    private AlertDialog updateDialog() {
        welcome();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateNowDownloadsTheApkAndOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AlertDialog dialog = updateDialog();
        assertEquals("最新版本号：1.1", ((TextView) dialog.findViewById(R.id.versionName)).getText().toString());
        assertEquals("新版本大小：12.5MB", ((TextView) dialog.findViewById(R.id.versionSize)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        AppHost.waitFor(() -> (install[0] = shadowOf(MyApp.getInstance()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://cn.dorbetec.zzlcd.fileProvider/external/zzlcd/apk/zzlcd.apk", install[0].getData().toString());
        assertArrayEquals(Files.readAllBytes(new File("stubs/gateway/zzlcd-1.1.apk").toPath()),
                Files.readAllBytes(new File(MyPath.getPathApk(), "zzlcd.apk").toPath()));
    }

    @Test
    public void laterAsksNoMoreWithinSevenDays() {
        updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> SpHelper.getLastUpdateTime() > 0);
        int shown = ShadowDialog.getShownDialogs().size();
        welcome();
        AppHost.run(Duration.ofMillis(500));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
