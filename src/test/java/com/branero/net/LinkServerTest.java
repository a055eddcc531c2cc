package com.branero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.Duration;

/**
 * The host's protocol rules (ServerIoHandler): how check counts the screens, and when play goes
 * out. Two test screens talk to the link server on loopback; the server's 5 s timer runs on the
 * simulated clock.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkServerTest {

    private LinkPeer a;
    private LinkPeer b;

    @Before
    public void startServer() throws Exception {
        int port = LinkPeer.freePortNum();
        DataStore.getInstance().putInt("port_num", port);
        PlaybackUtils.bindAddress = InetAddress.getLoopbackAddress();
        MinaServer.getInstance().start3();
        for (int i = 0; i < 100 && !MinaServer.running; i++) {
            Thread.sleep(20);
        }
        a = new LinkPeer().connect(port + 4392);
        b = new LinkPeer().connect(port + 4392);
    }

    @After
    public void stopServer() {
        a.close();
        b.close();
        MinaServer.getInstance().stop();
    }

    /** Each screen's ping lists its link ids; check counts the screens whose last ping named the id. */
    @Test
    public void checkCountsTheScreensThatPingWithTheLinkId() throws Exception {
        ping(a, "ping@L1:T1");
        ping(b, "ping@L1:T2@L2:T2");
        assertEquals("check@1", check("check@L1@2"));
        assertEquals("check@0", check("check@L1@3"));
        assertEquals("check@1", check("check@L2@1"));
        // A screen that no longer plays L1 drops out of its count.
        ping(b, "ping@L2:T2");
        assertEquals("check@0", check("check@L1@2"));
        assertEquals("check@1", check("check@L1@1"));
        // A screen with no linked order is not counted.
        ping(b, "ping@unknow:T2");
        assertEquals("check@0", check("check@L2@1"));
    }

    /** startpage goes to every screen; play goes to all once the ready count reaches the group size. */
    @Test
    public void playGoesOutWhenTheReadyCountReachesTheGroupSize() throws Exception {
        a.send("startpage@L1@2");
        assertEquals("startpage@L1@2", a.next("startpage", 10000));
        assertEquals("startpage@L1@2", b.next("startpage", 10000));
        a.send("ready@L1@10.0.0.1");
        assertNull(b.next("play", 300));
        b.send("ready@L1@10.0.0.2");
        assertEquals("play@L1", a.next("play", 10000));
        assertEquals("play@L1", b.next("play", 10000));
    }

    /** With a screen missing, play goes out anyway 5 s after the last ready. */
    @Test
    public void withoutAllReadyPlayGoesOutAfterFiveSeconds() throws Exception {
        a.send("startpage@L1@2");
        assertEquals("startpage@L1@2", b.next("startpage", 10000));
        a.send("ready@L1@10.0.0.1");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(a.next("play", 300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("play@L1", a.next("play", 10000));
        assertEquals("play@L1", b.next("play", 10000));
    }

    private static void ping(LinkPeer screen, String ping) throws InterruptedException {
        screen.send(ping);
        assertTrue(screen.next("pong", 10000) != null);
        // The server updates its list of screens on a thread of its own.
        Thread.sleep(100);
    }

    private String check(String check) throws InterruptedException {
        a.send(check);
        return a.next("check", 10000);
    }
}
