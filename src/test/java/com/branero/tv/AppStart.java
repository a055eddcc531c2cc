package com.branero.tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (README): runs the program as Android would against the stand-in server and
 * its sample data, prints what happens and saves a screenshot of each screen under target/screens.
 * mvn -B test -Dtest=AppStart [-Dstart.seconds=120] [-Dstart.data=stubs/data]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AppStart {

    private static final String CHECK = "pigeon/term/add/checkresult";

    @Test
    public void run() throws Exception {
        Host.printLog();
        File data = new File(System.getProperty("start.data", "stubs/data"));
        File runData = Host.sampleData(data, new File("target/run-data"));
        // Until someone scans the QR code, the server answers checkresult with no terminal id.
        String bound = new String(Files.readAllBytes(new File(runData, CHECK + ".json").toPath()), "UTF-8");
        Host.answer(runData, CHECK, "{\"code\":\"1\"}");
        Host host = new Host(runData, new File("target/screens"));
        try {
            host.launchMain();
            host.run(Duration.ofSeconds(5));
            System.out.println("[host] the QR code is scanned: the server binds the terminal");
            Host.answer(runData, CHECK, bound);
            host.run(Duration.ofSeconds(Long.getLong("start.seconds", 120L)));
            host.screenshot(host.top());
        } finally {
            host.stop();
        }
    }
}
