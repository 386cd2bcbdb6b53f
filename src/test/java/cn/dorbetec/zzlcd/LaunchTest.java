package cn.dorbetec.zzlcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.dorbetec.zzlcd.utils.SpHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void initActivityOpensTheBoardThatTheVideoFlagNames() {
        assertEquals(MainActivity.class, host.launch().getClass());
        SpHelper.setIsVideo(true);
        InitActivity init = host.start(InitActivity.class, new android.content.Intent());
        assertTrue(init.isFinishing());
        assertEquals(MainRstpVideoActivity.class, host.startNext().getClass());
    }
}
