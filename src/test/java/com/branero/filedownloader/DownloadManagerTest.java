/*
 * Drives DownloadManager against StandInServer, which serves files from stubs/data, with an
 * OkHttpClient from Provider that routes every response through Gate. Gate holds each response
 * once it has arrived until the test counts down its open latch, or until 5 seconds pass. That
 * lets a test stop downloads while the first one is held; tests that need no stop open the gate
 * first. Events records callbacks by name and notes whether all of them ran on the main looper;
 * its await polls that looper until a final callback arrives.
 */
package com.branero.filedownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branero.filedownloader.e.f;
import com.branero.filedownloader.util.PathUtils;
import com.branero.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    /**
     * JUnit makes a new test instance per test method, so each test gets fresh latches.
     */
    private final Gate gate = new Gate();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/data"));
        server.start();
        DownloadManager.init(RuntimeEnvironment.getApplication(), new Provider(gate));
        DownloadManager.getInstance().start();
    }

    @After
    public void tearDown() {
        // Opening the gate first lets any download still held in Gate go on before the manager is
        // released.
        gate.open.countDown();
        DownloadManager.getInstance().release();
        server.stop();
    }

    @Test
    public void resumesFromTheTempFileWithARangeRequest() throws Exception {
        gate.open.countDown();
        byte[] clip = Files.readAllBytes(new File("stubs/data/media/clip1.mp4").toPath());
        String path = new File(folder.getRoot(), "adv/clip1.mp4").getPath();
        new File(path).getParentFile().mkdirs();
        // The first 700 bytes are written to the temp file for the target path, so the download is
        // expected to ask only for the rest with Range: bytes=700-.
        FileOutputStream temp = new FileOutputStream(PathUtils.getTempPath(path));
        temp.write(clip, 0, 700);
        temp.close();

        Events events = new Events();
        DownloadTask2 task = start(server.baseUrl() + "media/clip1.mp4", path, events);
        assertTrue(task.getId() != 0 && task.isRunning());
        events.await();

        // The connect callback is expected to report the full clip length, and the last progress
        // to equal it, before complete.
        assertEquals(Arrays.asList("connected " + clip.length, "progress " + clip.length, "complete"), events.last(3));
        assertTrue(events.onMainThread);
        assertFalse(task.isRunning());
        assertArrayEquals(clip, Files.readAllBytes(new File(path).toPath()));
        // After completion the temp file is expected to be gone, leaving only the finished file.
        assertFalse(new File(PathUtils.getTempPath(path)).exists());
        // The message lists every logged request if the first one lacks the range header.
        assertTrue(server.requests().toString(), server.requests().get(0).endsWith("Range: bytes=700-"));
    }

    @Test
    public void stopAllCancelsTheRunningAndTheQueuedTasksAndReleaseAllowsLaterOnes() throws Exception {
        Events running = new Events();
        Events queued = new Events();
        String path = new File(folder.getRoot(), "radio1.mp4").getPath();
        start(server.baseUrl() + "media/radio1.mp4", path, running);
        start(server.baseUrl() + "media/radio2.mp4", path + "2", queued);
        // Waits until Gate has the first response in hand, so the first task is running and held
        // when stopAll is called.
        assertTrue(gate.entered.await(5, TimeUnit.SECONDS));

        DownloadManager.getInstance().stopAll();
        // The gate opens only after stopAll, so the held response comes through for a download
        // that is already stopped.
        gate.open.countDown();
        assertEquals("cancel", running.await());
        assertEquals(Arrays.asList("cancel"), queued.last(1));
        // Neither cancelled task is expected to leave the target file behind.
        assertFalse(new File(path).exists());

        // release after stopAll is expected to let a new task for the same path run to completion.
        DownloadManager.getInstance().release();
        Events later = new Events();
        start(server.baseUrl() + "media/radio1.mp4", path, later);
        assertEquals("complete", later.await());
        assertTrue(new File(path).exists());
    }

    @Test
    public void aMissingFileIsReportedAsAnError() throws Exception {
        gate.open.countDown();
        Events events = new Events();
        String path = new File(folder.getRoot(), "none.mp4").getPath();
        start(server.baseUrl() + "media/none.mp4", path, events);
        assertEquals("error", events.await());
        // The 404 status of the missing file is expected to appear in the error's message.
        assertTrue(events.error.getMessage().contains("404"));
        assertFalse(new File(path).exists());
    }

    private DownloadTask2 start(String url, String path, Events events) {
        // Ends with setCallback, which returns the task; the resume test finds it already running
        // with a non-zero id straight after this chain.
        return DownloadManager.getInstance().createTask(url).setFile(path, false).setTimeout(30)
                .setProgressInterval(400).setConfig(null).setCallback(events);
    }

    static class Events extends DownloadListener2 {
        final List<String> names = new ArrayList<String>();
        /**
         * Starts true and is ANDed on every callback, so one callback off the main looper makes it
         * false for good.
         */
        boolean onMainThread = true;
        /**
         * Set only by the three final callbacks; await waits for it.
         */
        String end;
        Throwable error;

        private void add(String name) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            names.add(name);
        }

        @Override
        protected void onConnected(DownloadTask2 task, String etag, boolean isAcceptRanges, int blockCount, int fileLength) {
            // Every connect must report range support, which the resumed download relies on.
            assertTrue(isAcceptRanges);
            add("connected " + fileLength);
        }

        @Override
        protected void onDownloadProgress(DownloadTask2 task, int progress, int length) {
            add("progress " + progress);
        }

        @Override
        protected void onDownloadComplete(DownloadTask2 task) {
            add(end = "complete");
        }

        @Override
        protected void onDownloadError(DownloadTask2 task, Throwable e) {
            error = e;
            add(end = "error");
        }

        @Override
        protected void onCancel(DownloadTask2 task) {
            add(end = "cancel");
        }

        /**
         * Polls for up to 10 seconds of real time, idling the main looper every 10 ms so that
         * callbacks posted to it run; an interrupt stops the wait early. If nothing final arrived,
         * it fails and shows the names recorded so far.
         */
        String await() {
            long until = System.currentTimeMillis() + 10000;
            while (end == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            assertNotNull("no end: " + names, end);
            return end;
        }

        List<String> last(int count) {
            await();
            // A view of the last count names, e.g. last(3) after five callbacks gives entries 2 to
            // 4.
            return names.subList(names.size() - count, names.size());
        }
    }

    /** Holds every answer until the test opens it, so a download can be stopped while it runs. */
    static class Gate implements Interceptor {
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch open = new CountDownLatch(1);

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The response is fetched first, so entered signals only once a response exists.
            Response response = chain.proceed(chain.request());
            entered.countDown();
            try {
                // The await result is ignored: after 5 seconds the response goes on even if the
                // gate was never opened.
                open.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt while held surfaces to the download as an IOException.
                throw new IOException(e);
            }
            return response;
        }
    }

    static class Provider implements f {
        final Gate gate;

        Provider(Gate gate) {
            this.gate = gate;
        }

        @Override
        public OkHttpClient a() {
            // Each call builds a new client with Gate added as an application interceptor.
            return new OkHttpClient.Builder().addInterceptor(gate).build();
        }
    }
}
