/*
 * A lazily created singleton stores settings in the SharedPreferences file "shoplink" and keeps
 * objects and lists there as Gson JSON strings. init(Context) must be called before any preference
 * read or write, because prefs and context stay null until then. Some methods check for this and
 * return defaults such as -1 or "". The keys terminal_id_lgin, RSAPublicKey_rsa, RSAPrivateKey_rsa
 * and token skip preferences and are kept as whole files under Constants.secureFileDir through the
 * synchronized writeFile and readFile. Preference writes use commit, so they are stored before the
 * method returns.
 */
package com.branero.tv.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branero.tv.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>功能描述：数据中心</p>
 */
public class DataStore {

    /**
     * Created on the first getInstance call. initialized turns true once init has run.
     */
    public static DataStore instance;
    public static boolean initialized;
    private SharedPreferences prefs;
    private Context context;

    private Gson gson = new Gson();// 解析json

    /**
     * synchronized so that callers racing on the first call share one instance.
     */
    public static synchronized DataStore getInstance() {

        if (instance == null) {

            instance = new DataStore();
        }

        return instance;
    }

    /**
     * 同步向指定文件写入内容
     *
     * @param strPath 文件路径，内容
     */
    public static synchronized boolean writeFile(String strPath, String strBuf) {

        File file = new File(strPath);

        // If creating the file fails, the parent folders are made instead. The FileOutputStream
        // below then creates the file once its parent exists.
        if (!file.exists()) {// 不存在
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // 父目录未必存在，创建父文件夹
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
        }
        if (file != null) {
            FileOutputStream fos = null;
            boolean closed = false;
            try {
                fos = new FileOutputStream(file);
                byte[] bytes = strBuf.getBytes();
                fos.write(bytes);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                        closed = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 流打开并正常关闭即视为成功
            return closed;
        }
        return false;

    }

    /**
     * 同步读取指定文件内容
     *
     * @param strPath 文件路径
     */
    public static synchronized String readFile(String strPath) {

        String strRet = "";
        File file = new File(strPath);

        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                // Reads the whole file in one call into a buffer sized to the file length. A
                // missing file or an IOException gives "".
                byte[] b = new byte[(int) file.length()];
                fis.read(b);
                fis.close();
                // The bytes are decoded with the platform default charset, which matches the
                // getBytes() call in writeFile.
                strRet = new String(b);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return strRet;
    }

    /**
     * Returns null for an empty key, for an absent or empty stored value, or when Gson cannot map
     * the JSON to clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {

        String content = "";

        if (!TextUtils.isEmpty(key)) {

            content = prefs.getString(key, "");

            if (!TextUtils.isEmpty(content)) {

                try {

                    return gson.fromJson(content, clazz);

                } catch (Exception e) {

                    return null;
                }
            }
        }
        return null;
    }

    public String getString(String key) {

        // These four keys are read from files, so they work without init as long as
        // Constants.secureFileDir is set. The key is appended straight to that directory string,
        // so the string needs its own trailing separator.
        if (key.equals("terminal_id_lgin") || key.equals("RSAPublicKey_rsa") || key.equals("RSAPrivateKey_rsa") || key.equals("token")) {
            return readFile(Constants.secureFileDir + key);
        }

        if (context == null) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        return prefs.getString(key, "");
    }

    public <T> String toJson(List<T> list) {

        return gson.toJson(list);
    }

    public void init(Context context) {

        this.context = context;

        // MODE_PRIVATE limits the preferences file to this app.
        prefs = context.getSharedPreferences("shoplink", Context.MODE_PRIVATE);
        initialized = true;
    }

    public void putInt(String key, int value) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public <T> void putObject(String key, Object object) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (object == null) {
            return;
        }

        if (context == null) {
            return;
        }

        String content = "";
        if (object != null) {

            content = gson.toJson(object);
        }
        // Only the playMark key is logged, together with its JSON.
        if ("playMark".equals(key)) {
            Logger.debug("linkp", "==>" + content);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, content);
        editor.commit();
    }

    public <T> void putString(String key, String value) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        String val = "";
        // Null and empty values are both stored as "".
        if (!TextUtils.isEmpty(value)) {

            val = value;
        }
        // 这几个键的值存到文件里
        if (key.equals("terminal_id_lgin") || key.equals("RSAPublicKey_rsa") || key.equals("RSAPrivateKey_rsa") || key.equals("token")) {

            writeFile(Constants.secureFileDir + key, val);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public <T> void putList(String key, List<T> plays) {

        String content = "";
        // A null list is stored as "", which getList later reads back as null. An empty list is
        // stored as "[]".
        if (plays != null) {

            content = gson.toJson(plays);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, content);
        editor.commit();
    }

    public int getInt(String key) {

        if (context == null) {
            return -1;
        }

        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        return prefs.getInt(key, -1);

    }

    /**
     * Returns an empty list for an empty key but null for an absent value. Otherwise it returns a
     * mutable copy of the parsed array, so a stored JSON array of two items gives a two-element
     * ArrayList.
     */
    public <T> ArrayList<T> getList(String key, Class<T[]> clazz) {

        if (TextUtils.isEmpty(key)) {
            return new ArrayList<T>();
        }

        String ret = prefs.getString(key, "");

        if (TextUtils.isEmpty(ret)) {
            return null;

        } else {

            ArrayList<T> list = new ArrayList<T>();

            List<T> hours = parseArray(ret, clazz);

            if (hours != null) {

                for (int i = 0; i < hours.size(); i++) {

                    list.add(hours.get(i));
                }

                return list;

            }
        }

        return null;
    }

    /**
     * Clears every preference entry. The file-backed keys are not affected.
     */
    public void clear2() {

        if (prefs != null) {

            prefs.edit().clear().commit();
        }
    }

    /**
     * Reads the "isMyDev" entry from system settings, which needs the context set by init.
     */
    public String getDeviceMark() {

        return Settings.System.getString(context.getContentResolver(), "isMyDev");
    }

    /**
     * The returned list is fixed-size and backed by the parsed array; Gson parse errors are not
     * caught here. "" and "null" (stored for absent lists) parse to null, which gives null.
     */
    public <T> List<T> parseArray(String text, final Class<T[]> clazz) {

        T[] array = new Gson().fromJson(text, clazz);
        return array == null ? null : Arrays.asList(array);
    }

    /**
     * Unlike getList, this returns an empty list instead of null when the text parses to nothing.
     */
    public <T> ArrayList<T> parseList(String json, Class<T[]> clazz) {

        ArrayList<T> list = new ArrayList<T>();

        List<T> lists = parseArray(json, clazz);

        if (lists != null) {

            for (int i = 0; i < lists.size(); i++) {

                list.add(lists.get(i));
            }
            return list;

        } else {

            return list;
        }

    }

}
