/*
 * Exercises linked playback end to end: linkData rewrites the sample data so this terminal is a
 * host ("2") or follower ("1") on a chosen port_num, start launches the program and waits for its
 * link info, and the tests then act as the other screen over loopback. Every socket port derives
 * from one base: port+4392 is the host's TCP link server, port+3389 takes UDP searches, and
 * port+5391 receives search answers. The helpers await and answerSearch alternate host.run steps
 * with socket polling, so the main looper and network traffic advance together. Each test ends in
 * stop, so the server and client are gone before the next test.
 */
package com.branero.tv.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManagerImpl;

import com.branero.net.LinkPeer;
import com.branero.net.MinaClient;
import com.branero.tv.Host;
import com.branero.tv.OrderPlayerActivity;
import com.branero.tv.R;
import com.branero.tv.cache.PlaybackUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Linked playback from the program's start, on the stand-in server's link info and orders. The
 * test plays the other screens: one more session at a host, or the host of a follower. Every
 * socket is on loopback (the Host sets the link's search and bind addresses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LinkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theHostStartsItsServerAnswersSearchesAndConnectsItsOwnClient() throws Exception {
        // The returned base port_num goes into linkData's server_port and into every derived port
        // the helpers use.
        int port = LinkPeer.freePortNum();
        Host host = start(linkData("2", port, null));
        try {
            // Steps in half-second slices for up to 20 seconds of looper time, leaving as soon as
            // the host's own client has connected to its server.
            for (int i = 0; i < 40 && !MinaClient.getInstance().isConnected(); i++) {
                host.run(Duration.ofMillis(500));
            }
            assertTrue(MinaClient.getInstance().isConnected());
            // The host must answer a "search" datagram on port+3389 with exactly this text, sent
            // back to port+5391.
            assertEquals("search_callback", search(port));
            host.run(Duration.ofSeconds(1));
            View icon = linkIcon();
            assertEquals(View.VISIBLE, icon.getVisibility());
            // The king drawable marks a host; the follower test expects link_icon instead.
            assertEquals(R.drawable.king, shadowOf(icon.getBackground()).getCreatedFromResId());
        } finally {
            stop(host);
        }
    }

    @Test
    public void aLinkedOrderPlaysThroughTheHostAndItsOwnClient() throws Exception {
        int port = LinkPeer.freePortNum();
        // Leader "1" gives the host one linked order with link id L1 and work_cnt "1".
        Host host = start(linkData("2", port, "1"));
        LinkPeer screen = new LinkPeer();
        try {
            for (int i = 0; i < 40 && !MinaClient.getInstance().isConnected(); i++) {
                host.run(Duration.ofMillis(500));
            }
            // Acts as the group's second member (membercnt 2) by connecting to the host's TCP
            // server.
            screen.connect(port + 4392);
            // check@L1@1 counts the host's own pings, so the leader starts the page for all.
            assertEquals("startpage@L1@1", await(host, screen, "startpage", 20));
            assertEquals("play@L1", await(host, screen, "play", 10));
            assertTrue(playing(host));
            // The clip (5 s) ends; the leader checks again and ends the page on every screen.
            assertEquals("end@L1@1", await(host, screen, "end", 10));
            // After the end the leader starts the page again, so the same order cycles.
            assertEquals("startpage@L1@1", await(host, screen, "startpage", 5));
        } finally {
            screen.close();
            stop(host);
        }
    }

    @Test
    public void aFollowerFindsTheHostPlaysWhatItStartsAndSearchesAgainWhenDropped() throws Exception {
        int port = LinkPeer.freePortNum();
        // The test is the leader here: it listens where the follower connects and holds the search
        // port so it sees the follower's datagrams.
        LinkPeer leader = new LinkPeer().listen(port + 4392);
        DatagramSocket udp = udp(port + 3389);
        // Leader "0" makes the order a followed entry, with work_cnt "2".
        Host host = start(linkData("1", port, "0"));
        try {
            // The follower learns of the leader only after the test answers one of its searches.
            assertTrue(answerSearch(host, udp, port, 20));
            // Only the prefix of the first ping is checked; the later ones must match exactly.
            assertTrue(await(host, leader, "ping", 10).startsWith("ping@"));
            // The heartbeat goes on: each pong brings the next ping.
            assertEquals("ping@L1:T0001", await(host, leader, "ping", 5));
            assertEquals("ping@L1:T0001", await(host, leader, "ping", 5));
            View icon = linkIcon();
            assertEquals(R.drawable.link_icon, shadowOf(icon.getBackground()).getCreatedFromResId());
            // Its own list does not play the entry it follows.
            assertFalse(host.top() instanceof OrderPlayerActivity);

            leader.send("startpage@L1@2");
            // substring(0, 8) keeps "ready@L1" and ignores whatever follows the link id.
            assertEquals("ready@L1", await(host, leader, "ready", 10).substring(0, 8));
            leader.send("play@L1");
            assertEquals("response@L1", await(host, leader, "response", 5));
            assertTrue(playing(host));

            // Closing from the leader's side must send the follower back to searching on the same
            // UDP port.
            leader.session.closeNow();
            assertTrue(answerSearch(host, udp, port, 20));
            assertTrue(await(host, leader, "ping", 10).startsWith("ping@"));
        } finally {
            udp.close();
            leader.close();
            stop(host);
        }
    }

    @Test
    public void releaseStopsTheLinkWhenItIsSwitchedOffOrTheNetworkGoes() throws Exception {
        int port = LinkPeer.freePortNum();
        File data = linkData("2", port, null);
        // The original link info is kept so the link can be switched back on later.
        String on = read(data, "pigeon/term/activity/getterminallinkinfo");
        Host host = start(data);
        try {
            for (int i = 0; i < 40 && !MinaClient.getInstance().isConnected(); i++) {
                host.run(Duration.ofMillis(500));
            }
            assertTrue(MinaClient.getInstance().isConnected());

            // Status "0" switches the link off; the beat answer still carries
            // update_terminal_link, so the program fetches the changed info.
            Host.answer(data, "pigeon/term/activity/getterminallinkinfo", on.replace("\"terminal_status\":\"2\"", "\"terminal_status\":\"0\""));
            Host.answer(data, "pigeon/term/activity/beat", beat);
            // Waits up to 20 seconds for release to drop the client connection.
            for (int i = 0; i < 40 && MinaClient.getInstance().isConnected(); i++) {
                host.run(Duration.ofMillis(500));
            }
            // The change marker is removed once applied, so later beats do not announce it again.
            Host.answer(data, "pigeon/term/activity/beat", beat.replace(",update_terminal_link", ""));
            // Switched off, it neither serves nor searches (on the ports of the port_num it reset).
            DatagramSocket udp = udp(PlaybackUtils.getPrimaryPort());
            try {
                assertFalse(answerSearch(host, udp, port, 15));
            } finally {
                udp.close();
            }
            assertStopped(port);

            // Restoring the original info together with the change marker brings the link back up.
            Host.answer(data, "pigeon/term/activity/getterminallinkinfo", on);
            Host.answer(data, "pigeon/term/activity/beat", beat);
            for (int i = 0; i < 40 && !MinaClient.getInstance().isConnected(); i++) {
                host.run(Duration.ofMillis(500));
            }
            Host.answer(data, "pigeon/term/activity/beat", beat.replace(",update_terminal_link", ""));
            assertEquals("search_callback", search(port));
            // Marks both wifi and mobile as disconnected and broadcasts the change.
            network(false);
            udp = udp(port + 3389);
            try {
                assertFalse(answerSearch(host, udp, port, 12));
            } finally {
                udp.close();
            }
            assertStopped(port);
        } finally {
            stop(host);
        }
    }

    /**
     * The sample beat answer, read in start; tests write it back with or without
     * ",update_terminal_link" to announce a link change or to stop announcing it.
     */
    private String beat;

    /** Starts the program; once it has the link info, the server stops announcing a change of it. */
    private Host start(File data) throws Exception {
        // On Android each start is a new process: the link's singleton of an earlier test in this
        // JVM holds that test's application.
        LinkManager.instance = null;
        Host host = new Host(data, null);
        host.launchMain();
        beat = read(data, "pigeon/term/activity/beat");
        // Waits up to 30 seconds until the served data has recorded a getterminallinkinfo request;
        // String.valueOf lets contains run even on a null request list.
        for (int i = 0; i < 60 && !String.valueOf(host.server.requests()).contains("getterminallinkinfo"); i++) {
            host.run(Duration.ofMillis(500));
        }
        // Dropping the marker here keeps the program from refetching link info on every beat.
        Host.answer(data, "pigeon/term/activity/beat", beat.replace(",update_terminal_link", ""));
        return host;
    }

    /** Ends the program as the system would (activities and services destroyed) and the server. */
    private static void stop(Host host) {
        // Activities and services are destroyed first; release then ends the singleton's server
        // and client, which start made fresh.
        host.stop();
        LinkManager.getInstance().release();
    }

    private static void assertStopped(int port) throws Exception {
        // Stopped means three checks pass: no client connection, no answer to a search within a
        // second, and a refused TCP connect on port+4392.
        assertFalse(MinaClient.getInstance().isConnected());
        assertNull(search(port));
        try {
            new Socket("127.0.0.1", port + 4392).close();
            // Reached only when the connect succeeded, so something still listens.
            throw new AssertionError("the link server still listens");
        } catch (IOException e) {
            // refused: stopped
        }
    }

    /** The system's network state changes: every network up or down, and its broadcast. */
    private static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Both network types get the same state, so whichever one the program asks about agrees.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The overlay's link icon. */
    private static View linkIcon() {
        WindowManagerImpl windows = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The icon lives in a window added through the WindowManager rather than in an activity,
        // so each added view is searched for link_state.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.link_state) != null) {
                return view.findViewById(R.id.link_state);
            }
        }
        throw new AssertionError("no overlay");
    }

    /** Whether the linked page's player starts within a second (a link start waits 600 ms). */
    private static boolean playing(Host host) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // A real sleep and a looper step both pass, giving time to socket threads and to the
            // main looper.
            Thread.sleep(100);
            host.run(Duration.ofMillis(100));
            // Reads the link_player view's player field and its mediaPlayer by reflection; the
            // player is null until the page creates it.
            Object player = ReflectionHelpers.getField(host.top().findViewById(R.id.link_player), "player");
            if (player != null && ((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer")).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /** A follower's search, sent from loopback: the answer, or null after a second. */
    private static String search(int port) throws Exception {
        // Binding port+5391 is required because the host sends its answer to that port.
        DatagramSocket socket = udp(port + 5391);
        try {
            byte[] text = "search".getBytes();
            socket.send(new DatagramPacket(text, text.length, new InetSocketAddress("127.0.0.1", port + 3389)));
            DatagramPacket answer = new DatagramPacket(new byte[64], 64);
            // With no answer in 1000 ms the timeout yields null, which assertStopped expects.
            socket.setSoTimeout(1000);
            socket.receive(answer);
            return new String(answer.getData(), 0, answer.getLength());
        } catch (SocketTimeoutException e) {
            return null;
        } finally {
            socket.close();
        }
    }

    /** The host's UDP answerer, played by the test: answers one search within the given time. */
    private static boolean answerSearch(Host host, DatagramSocket udp, int port, int seconds) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[64], 64);
        // One try per 100 ms of looper time, each receive waiting at most the socket's 20 ms; for
        // example, 20 seconds gives 200 tries.
        for (int i = 0; i < seconds * 10; i++) {
            host.run(Duration.ofMillis(100));
            try {
                udp.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            }
            if ("search".equals(new String(packet.getData(), 0, packet.getLength()))) {
                byte[] text = "search_callback".getBytes();
                // The answer goes to the sender's address on port+5391, where a searcher listens.
                udp.send(new DatagramPacket(text, text.length, packet.getAddress(), port + 5391));
                return true;
            }
        }
        return false;
    }

    private static DatagramSocket udp(int port) throws Exception {
        // The socket is created unbound so that reuse is set before bind, letting the test share a
        // port with a socket of the program.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        // The short timeout keeps receive from stalling the loops that also drive the looper.
        socket.setSoTimeout(20);
        return socket;
    }

    /** The next message starting with prefix that the peer gets within the given time. */
    private static String await(Host host, LinkPeer peer, String prefix, int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            String message;
            // Drains every queued message, so those with other prefixes are discarded and no later
            // await sees them.
            while ((message = peer.received.poll()) != null) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            host.run(Duration.ofMillis(100));
        }
        throw new AssertionError("no " + prefix + " within " + seconds + " s");
    }

    private static String read(File data, String endpoint) throws IOException {
        // Each endpoint's answer is the JSON file at data/endpoint.json.
        return new String(Files.readAllBytes(new File(data, endpoint + ".json").toPath()), "UTF-8");
    }

    /**
     * The sample data with this terminal in a link group (status "2" host, "1" follower) on the
     * given port_num, no radio module, and as its only order a linked video with link id L1 (leader
     * "1" or "0"; none when leader is null).
     */
    private File linkData(String status, int port, String leader) throws IOException {
        File data = Host.sampleData(folder.newFolder());
        JsonObject adv = JsonParser.parseString(read(data, "pigeon/term/activity/getadvlist")).getAsJsonObject();
        JsonArray orders = new JsonArray();
        if (leader != null) {
            // Copies the third sample order so the sample list stays unchanged, then gives it new
            // ids and link fields.
            JsonObject order = adv.getAsJsonArray("adv_list").get(2).getAsJsonObject().deepCopy();
            order.addProperty("order_id", "O1005");
            order.addProperty("range_id", "R1005");
            order.addProperty("info_id", "I1005");
            order.addProperty("work_id", "W1005");
            order.addProperty("work_name", "Linked video");
            order.addProperty("order_source", "link");
            order.addProperty("link_id", "L1");
            order.addProperty("is_leader", leader);
            order.addProperty("work_cnt", leader.equals("1") ? "1" : "2");
            // Removing the second material leaves the linked order with fewer materials than the
            // sample order had.
            order.getAsJsonArray("work_material_list").remove(1);
            orders.add(order);
        }
        // With leader null the order list ends up empty.
        adv.add("adv_list", orders);
        Host.answer(data, "pigeon/term/activity/getadvlist", adv.toString());
        JsonObject modules = JsonParser.parseString(read(data, "pigeon/term/activity/getmodulelist")).getAsJsonObject();
        modules.add("module_list", new JsonArray());
        Host.answer(data, "pigeon/term/activity/getmodulelist", modules.toString());
        JsonObject link = JsonParser.parseString(read(data, "pigeon/term/activity/getterminallinkinfo")).getAsJsonObject();
        link.getAsJsonObject("data").addProperty("terminal_status", status);
        // The chosen base port becomes the link's server_port, from which the tested ports are
        // offset.
        link.getAsJsonObject("data").addProperty("server_port", port);
        link.getAsJsonObject("data").addProperty("membercnt", 2);
        Host.answer(data, "pigeon/term/activity/getterminallinkinfo", link.toString());
        return data;
    }
}
