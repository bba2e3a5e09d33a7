/* Stand-in for the okserver library's download.DownloadTask (not served): downloads one file
 * through OkHttp into folder/fileName on OkDownload's pool, resumes with a Range request, saves
 * its record in DownloadManager on every status change and tells its listeners on the main thread.
 * When extra1 or extra2 is an EncryptionBean of a video, the file is written in the form the app's
 * local video server reads: the AES-encrypted filler length (offset - 32 bytes), the MD5 hex of
 * the user id (32 bytes), that many filler bytes, then the data. */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.Bean.EncryptionBean;
import com.lzy.okserver.CodeUtils;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Object runLock = new Object();
    private volatile Call call;
    private volatile boolean removed;

    @SuppressWarnings("rawtypes")
    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.request = request;
    }

    /** A task for a saved record; a download that was running when the process ended is paused. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask extra2(Object extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public DownloadTask save() {
        if (progress.fileName == null) {
            String path = progress.url.replaceAll("[?#].*", "");
            progress.fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        progress.filePath = new File(progress.folder, progress.fileName).getPath();
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Queues the download (WAITING at once); a finished one starts over. */
    public void start() {
        synchronized (this) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
            // A finished download begins again from zero here; okserver instead reports onFinish
            // again when the file still has totalSize bytes, or onError when it does not, and
            // downloads nothing.
            if (progress.status == Progress.FINISH) {
                progress.currentSize = 0;
                progress.fraction = 0;
            }
            progress.status = Progress.WAITING;
            progress.exception = null;
            removed = false;
        }
        // save() runs on every start here, while okserver's start throws IllegalStateException
        // unless save() was called first.
        save();
        post(l -> l.onProgress(progress));
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Stops a waiting or running download (PAUSE at once). */
    public void pause() {
        synchronized (this) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
            progress.status = Progress.PAUSE;
            progress.speed = 0;
        }
        OkDownload.getInstance().getThreadPool().remove(this);
        Call c = call;
        if (c != null) c.cancel();
        DownloadManager.getInstance().replace(progress);
        post(l -> l.onProgress(progress));
    }

    /** Stops the download and forgets the task and its record, deleting the file if asked. */
    public void remove(boolean deleteFile) {
        synchronized (this) {
            removed = true;
            progress.status = Progress.NONE;
        }
        OkDownload.getInstance().getThreadPool().remove(this);
        Call c = call;
        if (c != null) c.cancel();
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
    }

    public void register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    @Override
    public void run() {
        synchronized (runLock) {
            synchronized (this) {
                if (progress.status != Progress.WAITING) return;
                progress.status = Progress.LOADING;
            }
            // onStart is delivered only once the pool runs the task, not from start() as in
            // okserver.
            post(l -> {
                l.onStart(progress);
                l.onProgress(progress);
            });
            File file = new File(progress.filePath);
            try {
                download(file);
                synchronized (this) {
                    if (progress.status != Progress.LOADING) return;
                    progress.status = Progress.FINISH;
                    progress.totalSize = progress.currentSize;
                    progress.fraction = 1f;
                    progress.speed = 0;
                }
                DownloadManager.getInstance().replace(progress);
                post(l -> {
                    l.onProgress(progress);
                    l.onFinish(file, progress);
                });
            } catch (Exception e) {
                synchronized (this) {
                    if (progress.status != Progress.LOADING) return;
                    progress.status = Progress.ERROR;
                    progress.exception = e;
                    progress.speed = 0;
                }
                DownloadManager.getInstance().replace(progress);
                post(l -> {
                    l.onProgress(progress);
                    l.onError(progress);
                });
            } finally {
                call = null;
                if (!removed && progress.status == Progress.PAUSE) {
                    DownloadManager.getInstance().replace(progress);
                }
            }
        }
    }

    private void download(File file) throws IOException {
        EncryptionBean bean = encryption();
        long head = bean == null ? 0 : bean.getOffset() + bean.getRandom();
        // Resume only when the file on disk is exactly what the record says was written.
        long done = progress.currentSize > 0 && file.length() == head + progress.currentSize ? progress.currentSize : 0;
        okhttp3.Request.Builder builder = progress.request.generateRequest().newBuilder();
        if (done > 0) builder.header("Range", "bytes=" + done + "-");
        Call c = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        call = c;
        if (progress.status != Progress.LOADING) c.cancel();
        try (Response response = c.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            boolean append = done > 0 && response.code() == 206;
            ResponseBody body = response.body();
            long length = body.contentLength();
            progress.currentSize = append ? done : 0;
            progress.totalSize = length < 0 ? -1 : progress.currentSize + length;
            if (progress.status != Progress.LOADING) return;
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                if (!append && bean != null) writeHeader(out, bean);
                byte[] buf = new byte[8192];
                int n;
                while (progress.status == Progress.LOADING && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    if (progress.addBytes(n)) {
                        DownloadManager.getInstance().replace(progress);
                        post(l -> l.onProgress(progress));
                    }
                }
            }
        }
    }

    private EncryptionBean encryption() {
        Object extra = progress.extra2 instanceof EncryptionBean ? progress.extra2 : progress.extra1;
        return extra instanceof EncryptionBean && ((EncryptionBean) extra).isVideo() ? (EncryptionBean) extra : null;
    }

    private static void writeHeader(OutputStream out, EncryptionBean bean) throws IOException {
        out.write(Arrays.copyOf(bean.getAesRandom().getBytes(StandardCharsets.UTF_8), bean.getOffset() - 32));
        out.write(CodeUtils.getMD5Str(String.valueOf(bean.getUserId())).getBytes(StandardCharsets.UTF_8));
        byte[] filler = new byte[bean.getRandom()];
        new Random().nextBytes(filler);
        out.write(filler);
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(Event event) {
        OkGo.getInstance().getDelivery().post(() -> {
            List<DownloadListener> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<>(listeners.values());
            }
            for (DownloadListener l : snapshot) event.on(l);
        });
    }
}
