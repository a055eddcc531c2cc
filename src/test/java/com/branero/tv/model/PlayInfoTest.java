/*
 * Tests PlayInfo.isValid, which needs a file for every module seat, and packgeIsValid, which needs
 * today inside the dates and the weekday mask and, when isLimit is "1", inside the time window.
 */
package com.branero.tv.model;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PlayInfoTest {

    private static final long DAY = 24L * 3600 * 1000;

    private static String date(long offset) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset));
    }

    @Test
    public void validOnlyWhenEverySeatHasAFile() {
        PlayInfo info = new PlayInfo();
        info.setModule_seats(2);
        info.getPaths().add("a.png");
        assertFalse(info.isValid());
        // With two seats and one path, the background music file counts as the second file.
        info.setBgmPath("music.mp3");
        assertTrue(info.isValid());
        info.setBgmPath(null);
        info.getPaths().add("b.mp4");
        assertTrue(info.isValid());
    }

    @Test
    public void packageValidInDateWeekdayAndTimeWindow() {
        PlayInfo info = new PlayInfo();
        info.setStartDate(date(-DAY));
        info.setEndDate(date(DAY));
        info.setRepeatWeek("1111111");
        assertTrue(info.packgeIsValid());
        info.setStartTime("00:00");
        info.setEndTime("00:00");
        assertTrue(info.packgeIsValid());
        info.setIsLimit("1");
        // A 00:00 to 00:00 window is ignored while isLimit is unset or "0"; with "1" it admits no
        // time of day.
        assertFalse(info.packgeIsValid());
        info.setIsLimit("0");
        info.setRepeatWeek("0000000");
        assertFalse(info.packgeIsValid());
        info.setRepeatWeek("");
        info.setEndDate(date(-DAY));
        assertFalse(info.packgeIsValid());
    }
}
