/*
 * Checks AsyncHttpRequester's get and form post against StandInServer, and what the callback
 * receives when the server answers with an error status or cannot be reached. Answer records the
 * result string and whether it arrived on the main looper. Its await polls that looper until a
 * result is set or 10 seconds pass. The server is created and stopped for each test, so its
 * request log starts empty.
 */
package com.branero.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branero.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpCoreTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/data"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getAndFormPostHandTheAnswerToTheCallbackOnTheMainThread() {
        Answer token = new Answer();
        AsyncHttpRequester.getInstance().get(server.serverUrl() + "pigeon/account/getUploadToken", token);
        assertTrue(token.await().contains("standin-upload-token"));
        assertTrue(token.onMainThread);

        Map<String, String> params = new HashMap<String, String>();
        params.put("terminal_id", "T0001");
        // The space and ampersand check that the form encoding round-trips: the server log shows
        // the decoded value.
        params.put("adv_version", "a b&c");
        Answer beat = new Answer();
        AsyncHttpRequester.getInstance().post(server.serverUrl() + "pigeon/term/activity/beat", beat, params);
        assertTrue(beat.await().contains("update_adv"));
        assertTrue(beat.onMainThread);
        // Index 1 because index 0 is this test's earlier get request.
        String logged = server.requests().get(1);
        assertTrue(logged, logged.startsWith("POST /Pigeon4Server/pigeon/term/activity/beat {"));
        assertTrue(logged, logged.contains("terminal_id=T0001") && logged.contains("adv_version=a b&c"));
    }

    @Test
    public void aPostAnsweredWithAnErrorStatusGivesFailedAndNoServerGivesTheErrorText() {
        Answer missing = new Answer();
        AsyncHttpRequester.getInstance().post(server.serverUrl() + "pigeon/term/activity/nosuch", missing, null);
        // An error status for an unknown endpoint is expected to reach the callback as the text
        // "failed".
        assertEquals("failed", missing.await());

        Answer down = new Answer();
        AsyncHttpRequester.getInstance().post("http://127.0.0.1:1/Pigeon4Server/pigeon/term/activity/beat", down, null);
        // Port 1 on loopback refuses the connection; await is called twice, and the second call
        // returns at once since the result is already set.
        assertTrue(down.await(), down.await().startsWith("java.net.ConnectException"));
    }

    static class Answer implements ResultCallback {
        String result;
        boolean onMainThread;

        @Override
        public void onResult(String result) {
            // Overwritten on every call, so it reflects the latest callback only.
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.result = result;
        }

        String await() {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            assertNotNull("no answer", result);
            return result;
        }
    }
}
