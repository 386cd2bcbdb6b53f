package cn.dorbetec.zzlcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.dorbetec.zzlcd.utils.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.DATA);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void initActivityOpensTheBoardThatTheVideoFlagNames() {
        assertEquals(MainActivity.class, host.launch().getClass());
        SpHelper.setIsVideo(true);
        InitActivity init = host.start(InitActivity.class, new android.content.Intent());
        assertTrue(init.isFinishing());
        assertEquals(MainRstpVideoActivity.class, host.startNext().getClass());
    }
}
