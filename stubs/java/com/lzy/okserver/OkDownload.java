/* Stand-in for the okserver library's OkDownload (not served): the download tasks by tag, the
 * thread pool they run on, and look-ups of the saved records by tag. The tasks belong to the
 * running application (a new Application, as in each Robolectric test, starts with none). */
package com.lzy.okserver;

import android.app.ActivityThread;
import android.app.Application;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "OkDownload");
        t.setDaemon(true);
        return t;
    });

    private Application app;

    public static OkDownload getInstance() {
        synchronized (INSTANCE) {
            Application current = ActivityThread.currentApplication();
            if (INSTANCE.app != current) {
                INSTANCE.taskMap.clear();
                INSTANCE.app = current;
            }
        }
        return INSTANCE;
    }

    /** The task with this tag, made from the request when there is none yet. */
    @SuppressWarnings("rawtypes")
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = getInstance().taskMap.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            getInstance().taskMap.put(tag, task);
        }
        return task;
    }

    /** The tasks of these records; a record without a task in this process gets a new one. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress p : progressList) {
            DownloadTask task = getInstance().taskMap.get(p.tag);
            if (task == null) {
                task = new DownloadTask(p);
                getInstance().taskMap.put(p.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /** The tag's progress: its task's, else the saved record, else null. */
    public Progress getTagProgress(String tag) {
        if (tag == null) return null;
        DownloadTask task = taskMap.get(tag);
        return task != null ? task.progress : DownloadManager.getInstance().get(tag);
    }

    /** The file of the tag's finished download, or "" when it has not finished. */
    public String getTagPath(String tag) {
        Progress p = getTagProgress(tag);
        return p != null && p.status == Progress.FINISH ? p.filePath : "";
    }

    /** The tag's download progress in percent (0 when there is no record). */
    public int getProgressByAll(String tag) {
        Progress p = getTagProgress(tag);
        return p == null ? 0 : (int) (p.fraction * 100);
    }

    /** Called by a removed task. */
    public void removeTask(String tag) {
        taskMap.remove(tag);
    }
}
