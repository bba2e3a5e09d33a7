/*
 * Serves local video files over an embedded HTTP server. startServer registers this object for
 * every path and listens on the port, then stores the directory, user id and listener that
 * onRequest reads. onRequest maps the request path to a file under the app's video folder and
 * checks that the file resolves inside that folder. It then reads a header made of an encrypted
 * skip length and a user MD5, and streams the rest of the file only when the MD5 matches.
 * getInstance shares one server, and the listener hears either success or a failure message.
 */
package com.ixraria.zhuchengjiaoyu.service;

import android.text.TextUtils;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.lzy.okserver.CodeUtils;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class NIOHttpServer implements HttpServerRequestCallback {
    private AsyncHttpServer server = new AsyncHttpServer();
    private String directoryPath;
    private static NIOHttpServer mInstance;
    private MyListener listener;
    private String userid;

    public static NIOHttpServer getInstance() {
        synchronized (NIOHttpServer.class) {
            if (null == mInstance) {
                mInstance = new NIOHttpServer();
            }
            return mInstance;
        }
    }

    /**
     * Must run before requests are served, because onRequest uses the fields set here; the int
     * user id is kept as a string so its MD5 can be compared.
     */
    public void startServer(int port, String directoryPath, int userid, MyListener listener) {
        // The pattern [\d\D]* matches any path, so every OPTIONS, GET and POST request reaches
        // onRequest.
        server.addAction("OPTIONS", "[\\d\\D]*", this);
        server.get("[\\d\\D]*", this);
        server.post("[\\d\\D]*", this);
        server.listen(port);
        this.listener = listener;
        this.directoryPath = directoryPath;
        this.userid = "" + userid;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        // Slashes in the request path become backslashes before CodeUtils.unicode2String, and the
        // result is used as the file name inside video/directoryPath.
        String path = request.getPath().replace("/", "\\");
        String fileName = CodeUtils.unicode2String(path);
        request.getHeaders().getMultiMap();
        String videoPath = Util.getRootPath(MyApp.getApplication()) + "/video";
        String filePath = videoPath + "/" + directoryPath + "/" + fileName;
        if (TextUtils.isEmpty(videoPath)) {
            response.send("sd卡没有找到");
        } else {
            File file = new File(filePath);
            try {
                // isInsideDirectory compares canonical paths, so a name with .. that resolves
                // outside video/directoryPath fails the check and is reported as a missing
                // resource.
                if (file != null && file.exists()
                        && isInsideDirectory(new File(videoPath + "/" + directoryPath), file)) {
                    FileInputStream fis = new FileInputStream(file);
                    // 文件头：24字节加密的长度 + 32字节用户MD5，随后跳过该长度的数据
                    byte[] str = new byte[24];
                    // The first 24 bytes are decrypted with AESUtils and parsed as an int: the
                    // number of bytes after the header to discard.
                    fis.read(str, 0, str.length);
                    String aes = AESUtils.decrypt(MyApp.getApplication(), new String(str));
                    int length = Integer.parseInt(aes);
                    // The next 32 bytes must equal the MD5 string of the current user id, which
                    // ties the file to that user.
                    byte[] str2 = new byte[32];
                    fis.read(str2, 0, str2.length);
                    String encryUser = new String(str2);
                    String md5User = CodeUtils.getMD5Str(userid);
                    if (!md5User.equals(encryUser)) {
                        listener.fail("非法的用户");
                    } else {
                        byte[] data = new byte[512];
                        int readLen = 0;
                        // Discards length bytes in chunks of at most 512; for example, a length of
                        // 1300 reads 512, then 512, then 276.
                        for (int i = 0; i < length; i += readLen) {
                            if (i + data.length > length) {
                                readLen = length - i;
                            } else {
                                readLen = data.length;
                            }
                            fis.read(data, 0, readLen);
                        }
                        // success is reported before streaming starts; the rest of the stream is
                        // sent as the body, sized by available().
                        listener.success();
                        BufferedInputStream bis = new BufferedInputStream(fis);
                        response.sendStream(bis, bis.available());
                    }
                } else {
                    listener.fail("资源不存在");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A separator is appended to the base, so a sibling such as video/ab does not pass as inside
     * video/a.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * onRequest calls success after the user check passes, and fail with a message when the file
     * is missing or the user does not match.
     */
    public interface MyListener {
        void success();

        void fail(String msg);
    }
}
