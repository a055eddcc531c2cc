/*
 * Exercises DataStore. Ordinary keys go to the "shoplink" shared preferences, while a key such as
 * token goes to a file of that name under Constants.secureFileDir and can be read before init.
 * Each test points the secure folder at the app's files directory and resets the singleton first.
 */
package com.branero.tv.cache;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private Context context;
    private DataStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        File secure = new File(context.getFilesDir(), "config");
        secure.mkdirs();
        Constants.secureFileDir = secure.getPath() + File.separator;
        // Clearing the static instance makes getInstance build a fresh store, so state from an
        // earlier test does not carry over.
        DataStore.instance = null;
        store = DataStore.getInstance();
        store.init(context);
    }

    @Test
    public void keepsValuesObjectsAndListsInTheShoplinkPrefs() {
        store.putString("areaName", "Shenzhen");
        store.putInt("port_num", 7);
        store.putObject("pos", new ArrayList<String>(Arrays.asList("x")));
        store.putList("pids", Arrays.asList("a", "b"));

        assertEquals("Shenzhen", context.getSharedPreferences("shoplink", Context.MODE_PRIVATE).getString("areaName", null));
        assertEquals(7, store.getInt("port_num"));
        // A missing int key reads as -1, not 0.
        assertEquals(-1, store.getInt("missing"));
        assertEquals(Arrays.asList("x"), store.getObject("pos", ArrayList.class));
        assertEquals(Arrays.asList("a", "b"), store.getList("pids", String[].class));
        assertNull(store.getList("missing", String[].class));
        // areaName holds a plain string, which does not read back as an ArrayList, so getObject
        // gives null.
        assertNull(store.getObject("areaName", ArrayList.class));
    }

    @Test
    public void secureKeysLiveInFilesAndAreReadBeforeInit() {
        store.putString("token", "t-1");
        assertEquals("t-1", DataStore.readFile(Constants.secureFileDir + "token"));
        assertFalse(context.getSharedPreferences("shoplink", Context.MODE_PRIVATE).contains("token"));

        DataStore.instance = null;
        // With the instance reset and init not called, the token still comes from its file, while
        // a preference key reads as an empty string.
        assertEquals("t-1", DataStore.getInstance().getString("token"));
        assertEquals("", DataStore.getInstance().getString("areaName"));
    }

    @Test
    public void aMissingSecureValueIsStoredEmpty() {
        store.putString("token", "t-1");
        store.putString("token", null);
        assertEquals("", store.getString("token"));
    }
}
