/*
 * Pins down PlaybackUtils' date status and next-entry search and PlayInfo's weekday mask. The
 * orders' dates are set relative to today, so the expected results hold on any day the tests run.
 */
package com.branero.tv.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.branero.tv.model.PlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The rules the player's choice of entry rests on: the date window, the next entry, and the
 * weekdays of a package order.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Formats now plus offset milliseconds as yyyyMMdd; for example, -DAY gives yesterday's date.
     */
    private static String date(long offset) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset));
    }

    /**
     * complete maps to 0 module seats, which PlayInfo.isValid accepts with no files, while 1 seat
     * with no file leaves the entry incomplete; mode is stored as the advert type.
     */
    private static PlayInfo order(String id, long start, long end, int mode, boolean complete) {
        PlayInfo info = new PlayInfo();
        info.setOrderId(id);
        info.setStartDate(date(start));
        info.setEndDate(date(end));
        info.setAdvType(mode);
        info.setModule_seats(complete ? 0 : 1);
        return info;
    }

    @Test
    public void playStatusIsNoneInsideTheDatesBothIncludedErrorAfterThemOkBeforeOrUnreadable() {
        assertEquals(Constants.resultNone, PlaybackUtils.getPlayStatus(order("a", 0, 0, 1, true)));
        assertEquals(Constants.resultNone, PlaybackUtils.getPlayStatus(order("a", -DAY, DAY, 1, true)));
        // The dates run from two days ago to yesterday, so today is past the end and the status is
        // an error.
        assertEquals(Constants.statusError, PlaybackUtils.getPlayStatus(order("a", -2 * DAY, -DAY, 1, true)));
        assertEquals(Constants.statusOk, PlaybackUtils.getPlayStatus(order("a", DAY, 2 * DAY, 1, true)));
        PlayInfo unreadable = order("a", 0, 0, 1, true);
        unreadable.setEndDate("");
        // An empty end date cannot be parsed as a date, and the status then falls back to
        // statusOk.
        assertEquals(Constants.statusOk, PlaybackUtils.getPlayStatus(unreadable));
    }

    @Test
    public void theNextEntryIsTheFirstPlayableAfterTheCurrentOrderWithoutWrapping() {
        PlayInfo first = order("O1", -DAY, DAY, Constants.modeSingle, true);
        PlayInfo expired = order("O2", -2 * DAY, -DAY, Constants.modeSingle, true);
        PlayInfo incompleteLoop = order("O3", -DAY, DAY, Constants.modeLoop, false);
        PlayInfo incompleteSingle = order("O4", -DAY, DAY, Constants.modeSingle, false);
        PlayInfo future = order("O5", DAY, 2 * DAY, Constants.modeSingle, true);
        ArrayList<PlayInfo> list = new ArrayList<PlayInfo>(Arrays.asList(first, expired, incompleteLoop, incompleteSingle, future));

        // Out of date and incomplete loop/custom entries are passed over; single ones are not.
        assertSame(incompleteSingle, PlaybackUtils.findNextPlayInfo(order("O1", 0, 0, 1, true), list, 0));
        // After O4 only the future O5 remains, which is not playable yet, and the search does not
        // wrap back to O1.
        assertNull(PlaybackUtils.findNextPlayInfo(incompleteSingle, list, 0));
        assertNull(PlaybackUtils.findNextPlayInfo(order("O9", 0, 0, 1, true), list, 0));
    }

    @Test
    public void aPackageOrderPlaysOnlyOnTheWeekdaysOfItsMaskMondayFirst() {
        // getWeekDayNumber is Calendar's (Sunday = 1); the mask starts with Monday.
        int today = (Integer.parseInt(PlaybackUtils.getWeekDayNumber()) + 5) % 7;
        char[] only = "0000000".toCharArray();
        only[today] = '1';
        char[] others = "1111111".toCharArray();
        others[today] = '0';
        PlayInfo info = order("P", -DAY, DAY, Constants.modeSingle, true);
        info.setRepeatWeek(new String(only));
        assertTrue(info.packgeIsValid());
        info.setRepeatWeek(new String(others));
        assertFalse(info.packgeIsValid());
        info.setRepeatWeek("1111111");
        // With isLimit "1" a time window also applies; 00:00 to 24:00 spans the whole day, so the
        // order stays valid.
        info.setIsLimit("1");
        info.setStartTime("00:00");
        info.setEndTime("24:00");
        assertTrue(info.packgeIsValid());
    }
}
