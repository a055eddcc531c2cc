/*
 * Exercises the app's content provider through the ContentResolver under Robolectric, checking
 * stored rows, default column values and change notifications. setUp registers one observer on
 * five contract URIs, and it appends every notified URI to a shared list. drainChanges runs the
 * main looper so queued notifications arrive, then returns and clears them, so each check sees
 * only the notifications since the previous drain. order builds the adv-table row that several
 * tests insert.
 */
package com.branero.contentprovider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private ContentResolver resolver;
    /**
     * Filled only by the observer on the main looper and emptied only by drainChanges.
     */
    private final List<Uri> changes = new ArrayList<Uri>();

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The handler is bound to the main looper, so onChange runs only when a test idles that
        // looper, which drainChanges does.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        };
        for (Uri uri : new Uri[]{AdvPlayInfoContract.advUri, ModulePlayInfoContract.moduleUri,
                ReadyPlayInfoContract.readyUri, OtherInfoContract.otherUri, OrderGroupInfoContract.ogroupUri}) {
            // With notifyForDescendants false, a change notified on a URI below one of these, such
            // as an id URI, is not recorded.
            resolver.registerContentObserver(uri, false, observer);
        }
    }

    private List<Uri> drainChanges() {
        // Without this idle the posted onChange calls would not have run yet and the list could
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Copied before clearing so the returned list keeps its contents.
        List<Uri> seen = new ArrayList<Uri>(changes);
        changes.clear();
        return seen;
    }

    private ContentValues order(String orderId, int advType, int seats, String paths) {
        ContentValues v = new ContentValues();
        v.put("type", 4);
        v.put("orderId", orderId);
        v.put("advType", advType);
        v.put("module_seats", seats);
        // The paths column is left out entirely, rather than stored as null, when no list is
        // given.
        if (paths != null) {
            v.put("paths", paths);
        }
        return v;
    }

    @Test
    public void advRowsInsertQueryUpdateDeleteAndBulkInsert() {
        resolver.insert(AdvPlayInfoContract.advUri, order("o1", 1, 1, null));
        // A plain order with advType 1 and one seat is expected to notify exactly once.
        assertEquals(1, drainChanges().size());

        Cursor c = resolver.query(AdvPlayInfoContract.advUri, null, "orderId=?", new String[]{"o1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(c.getColumnIndex("type")));
        // A column the insert did not set is expected to read back as an empty string, not null.
        assertEquals("", c.getString(c.getColumnIndex("range_id")));
        c.close();

        ContentValues change = order("o1", 1, 1, null);
        change.put("work_name", "w");
        // The count is the number of rows the selection matched, here the single o1 row.
        assertEquals(1, resolver.update(AdvPlayInfoContract.advUri, change, "orderId=?", new String[]{"o1"}));
        c = resolver.query(AdvPlayInfoContract.advUri, new String[]{"work_name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("w", c.getString(0));
        c.close();

        assertEquals(2, resolver.bulkInsert(AdvPlayInfoContract.advUri,
                new ContentValues[]{order("o2", 1, 1, null), order("o3", 1, 1, null)}));
        // A null selection deletes every row: o1 plus the two bulk-inserted ones gives 3.
        assertEquals(3, resolver.delete(AdvPlayInfoContract.advUri, null, null));
        c = resolver.query(AdvPlayInfoContract.advUri, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        // Only some notification is required here; the count from update, bulkInsert and delete is
        // not pinned.
        assertFalse(drainChanges().isEmpty());
    }

    @Test
    public void loopOrdersNotifyOnlyOnceEveryPathIsStored() {
        // With advType 2 and two seats, a row listing one path is expected to stay silent; the
        // same order listing two paths then notifies once.
        resolver.insert(AdvPlayInfoContract.advUri, order("o1", 2, 2, "[\"/a.jpg\"]"));
        assertTrue(drainChanges().isEmpty());

        resolver.insert(AdvPlayInfoContract.advUri, order("o1", 2, 2, "[\"/a.jpg\",\"/b.jpg\"]"));
        assertEquals(1, drainChanges().size());

        ContentValues withMusic = order("o2", 4, 2, "[\"/a.jpg\"]");
        withMusic.put("bgmPath", "/m.mp3");
        resolver.insert(AdvPlayInfoContract.advUri, withMusic);
        // advType 4 with a bgmPath and a single path under two seats is still expected to notify
        // once.
        assertEquals(1, drainChanges().size());
    }

    @Test
    public void otherTablesStoreRowsAndNotifyTheirUris() {
        ContentValues module = new ContentValues();
        module.put("moduleId", "m1");
        resolver.insert(ModulePlayInfoContract.moduleUri, module);
        ContentValues ready = new ContentValues();
        ready.put("loadUrl", "http://x/a.mp4");
        resolver.insert(ReadyPlayInfoContract.readyUri, ready);
        ContentValues other = new ContentValues();
        other.put("other_id", "play_order");
        other.put("play_order", "[\"4\",\"0\"]");
        resolver.insert(OtherInfoContract.otherUri, other);
        ContentValues group = new ContentValues();
        group.put("package_id", "p1");
        resolver.insert(OrderGroupInfoContract.ogroupUri, group);

        List<Uri> seen = drainChanges();
        assertTrue(seen.contains(ModulePlayInfoContract.moduleUri));
        assertTrue(seen.contains(ReadyPlayInfoContract.readyUri));
        assertTrue(seen.contains(OtherInfoContract.otherUri));
        assertTrue(seen.contains(OrderGroupInfoContract.ogroupUri));

        Cursor c = resolver.query(OrderGroupInfoContract.ogroupUri, null, "package_id=?", new String[]{"p1"}, null);
        assertTrue(c.moveToFirst());
        // work_cnt was never set, so it reads back as an empty string.
        assertEquals("", c.getString(c.getColumnIndex("work_cnt")));
        c.close();
        c = resolver.query(OtherInfoContract.otherUri, new String[]{"play_order"}, "other_id=?", new String[]{"play_order"}, null);
        assertTrue(c.moveToFirst());
        // The JSON text is expected back exactly as inserted, quotes included.
        assertEquals("[\"4\",\"0\"]", c.getString(0));
        c.close();
    }

    @Test
    public void readyBulkInsertRollsBackTheWholeBatchOnAFailedRow() {
        ContentValues good = new ContentValues();
        good.put("loadUrl", "http://x/a.mp4");
        // The second row is empty; the whole batch is expected to fail, returning 0 and leaving
        // the good row out as well.
        assertEquals(0, resolver.bulkInsert(ReadyPlayInfoContract.readyUri,
                new ContentValues[]{good, new ContentValues()}));
        Cursor c = resolver.query(ReadyPlayInfoContract.readyUri, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void insertRefusesAnIdUri() {
        // An id segment ("5") appended to the table URI is expected to be rejected on insert.
        resolver.insert(Uri.withAppendedPath(AdvPlayInfoContract.advUri, "5"), order("o1", 1, 1, null));
    }
}
