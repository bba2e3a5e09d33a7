/* Stand-in for the okgo library's db.DownloadManager (not served): keeps the download records
 * (Progress) in a small SQLite table, so the task list survives restarts. The extras are stored
 * as their class name and Gson JSON. */
package com.lzy.okgo.db;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager extends SQLiteOpenHelper {
    private static final String TABLE = "download";
    private static final Gson GSON = new Gson();
    private static DownloadManager instance;
    private final Application app;

    private DownloadManager(Application app) {
        super(app, "okgo_download.db", null, 1);
        this.app = app;
    }

    /** One per running application (a new Application, as in each Robolectric test, gets its own). */
    public static synchronized DownloadManager getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) instance = new DownloadManager(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, headers TEXT, folder TEXT,"
                + " filePath TEXT, fileName TEXT, fraction REAL, totalSize INTEGER, currentSize INTEGER,"
                + " status INTEGER, extra1 TEXT, extra2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    /** Every record not finished, in the order they were added. */
    public List<Progress> getDownloading() {
        return query("status<>?", new String[]{String.valueOf(Progress.FINISH)});
    }

    public List<Progress> getFinished() {
        return query("status=?", new String[]{String.valueOf(Progress.FINISH)});
    }

    public Progress get(String tag) {
        List<Progress> list = query("tag=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Saves the record, keeping its place in the list when it is already there. */
    public synchronized void replace(Progress p) {
        ContentValues v = new ContentValues();
        v.put("tag", p.tag);
        v.put("url", p.url);
        // Only the request headers are kept, whereas okgo stores the whole serialized request.
        v.put("headers", p.request == null ? null : GSON.toJson(p.request.getHeaders()));
        v.put("folder", p.folder);
        v.put("filePath", p.filePath);
        v.put("fileName", p.fileName);
        v.put("fraction", p.fraction);
        v.put("totalSize", p.totalSize);
        v.put("currentSize", p.currentSize);
        v.put("status", p.status);
        v.put("extra1", toText(p.extra1));
        v.put("extra2", toText(p.extra2));
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, v, "tag=?", new String[]{p.tag}) == 0) db.insert(TABLE, null, v);
    }

    public synchronized void delete(String tag) {
        getWritableDatabase().delete(TABLE, "tag=?", new String[]{tag});
    }

    private List<Progress> query(String where, String[] args) {
        List<Progress> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                p.url = c.getString(c.getColumnIndexOrThrow("url"));
                p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
                p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
                p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                p.fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"));
                p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
                p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
                p.status = c.getInt(c.getColumnIndexOrThrow("status"));
                p.extra1 = fromText(c.getString(c.getColumnIndexOrThrow("extra1")));
                p.extra2 = fromText(c.getString(c.getColumnIndexOrThrow("extra2")));
                // The stored record is always rebuilt as a GET of the stored url with the saved
                // headers. The method, body and parameters of the request that was saved do not
                // come back, unlike okgo, which restores the request it serialized.
                GetRequest<File> request = OkGo.get(p.url);
                String headers = c.getString(c.getColumnIndexOrThrow("headers"));
                if (headers != null) {
                    Map<String, String> map = GSON.fromJson(headers, new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType());
                    for (Map.Entry<String, String> h : map.entrySet()) request.headers(h.getKey(), h.getValue());
                }
                p.request = request;
                list.add(p);
            }
        }
        return list;
    }

    private static String toText(Object extra) {
        return extra == null ? null : extra.getClass().getName() + "\n" + GSON.toJson(extra);
    }

    private static Object fromText(String text) {
        if (text == null) return null;
        int nl = text.indexOf('\n');
        try {
            Class<?> type = Class.forName(text.substring(0, nl), true, DownloadManager.class.getClassLoader());
            return GSON.fromJson(text.substring(nl + 1), type);
        } catch (Exception e) {
            return null;
        }
    }
}
