/*
 * Checks that PlayAnimator.slideHorizontal(view, 100, false, listener) reports the end of its
 * slide exactly once through the listener's view hook, and passes back the view it moved.
 */
package com.branero.tv.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayAnimatorTest {

    static class Recorder extends AnimatorEndListener {
        int calls;
        View view;

        @Override
        public void onAnimationEnd(View... views) {
            calls++;
            view = views[0];
        }
    }

    @Test
    public void slideEndCallsTheViewHookOnceWithTheSlidView() {
        View view = new View(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        PlayAnimator.getInstance().slideHorizontal(view, 100, false, recorder);
        // Robolectric's paused main looper runs animation frames only as fake time passes, so a
        // second of it lets the slide finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, recorder.calls);
        assertSame(view, recorder.view);
    }
}
