/*
 * Downloads one module's zip package, checks it against the expected MD5, unpacks it into that
 * version's bundle directory and records the new version. startDownload does a blocking HTTP fetch
 * on the calling thread and writes the body to the path given by TvHippyBundleManager. It then
 * passes the file to doAfterDownLoadBusiness, which verifies it, unzips it through unzipFile,
 * saves the bundle info and deletes the zip. Each outcome goes to the optional UpdateCallBack,
 * which must be set through setUpdateCallBack before startDownload to be heard.
 */
package com.lanvenex.hippy.update;

import android.content.Context;
import android.text.TextUtils;

import com.lanvenex.hippy.CommonUtils;
import com.lanvenex.hippy.TvHippyBundleManager;
import com.lanvenex.hippy.update.sign.MD5;
import com.lanvenex.utils.log.TVCommonLog;
import com.lanvenex.video.hippy.common.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateModuleImpl {

    private static final String TAG = "UpdateImpl";
    /**
     * Used for both the connect and read timeouts, in milliseconds: 15 * 1000 = 15000 ms.
     */
    private static final int TIME_OUT = 15 * 1000;
    String mUrl;
    String mMd5;
    String mModule;
    Context mContext;
    /**
     * Version code from the server reply; it selects the zip and bundle paths and is the value
     * saved once unzipping succeeds.
     */
    int version;
    private UpdateCallBack mUpdateCallBack;

    public UpdateModuleImpl(String url, String md5, String module, Context context, int versionCode) {
        this.mUrl = url;
        this.mMd5 = md5;
        this.mModule = module;
        this.mContext = context;
        this.version = versionCode;
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        this.mUpdateCallBack = callBack;
    }

    void startDownload() {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection conn = null;
        URL url;
        try {
            url = new URL(mUrl);
            // A null connection from CommonUtils is reported as a failure without throwing.
            conn = CommonUtils.getCommonHttpsConn(url);
            if (conn == null) {
                if (mUpdateCallBack != null)
                    mUpdateCallBack.updateFailed();
                return;
            }
            // Automatic redirects are off, so a single 302 can be followed by hand below with the
            // same headers and timeouts; other redirect codes are not followed.
            conn.setInstanceFollowRedirects(false);
            conn.addRequestProperty("Connection", "close");
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setDoInput(true);
            // getResponseCode sends the request; for a 302 the first connection is closed and a
            // new one is opened to the Location header, and only that one hop is followed.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                conn = CommonUtils.getCommonHttpsConn(new URL(location));
                TVCommonLog.i(TAG, "startDownload location=" + location);
                conn.addRequestProperty("Connection", "close");
                conn.setDoInput(true);
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
            }

            inputStream = conn.getInputStream();
            // Creates the hippy folder under the app's private files directory when it is missing.
            File dir = new File(mContext.getFilesDir(), "hippy");
            if (!dir.exists()) {
                dir.mkdir();
            }

            String connection = conn.getHeaderField("Connection");
            String length = conn.getHeaderField("Content-Length");
            TVCommonLog.i(TAG, "startDownload status=" + conn.getResponseCode() + ",connection=" + connection + ",length=" + length);

            File file = TvHippyBundleManager.getDownLoadZipPath(mContext, mModule, version);
            TVCommonLog.i(TAG, "startDownload file :" + file.getPath() + ", sMd5=" + mMd5);
            // With append set to false, any earlier file at this path is truncated, so a leftover
            // from an earlier download is overwritten.
            fileOutputStream = new FileOutputStream(file, false);
            int bytesRead;
            byte[] buffer = new byte[4096];

            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream;
            // Content-Length is only logged, never compared.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }

            fileOutputStream.flush();
            // Verification runs inside the try, so an exception thrown from it is also reported as
            // a failure by the catch below.
            doAfterDownLoadBusiness(file);
        } catch (Exception e) {
            // Any failure, from a malformed URL to an I/O error, ends here with updateFailed; the
            // finally block still closes both streams and the connection.
            TVCommonLog.e(TAG, "startDownload Exception : " + e.getMessage());
            if (mUpdateCallBack != null)
                mUpdateCallBack.updateFailed();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ingore) {
                    TVCommonLog.e(TAG, "inputstream close failed.");
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ingore) {
                    TVCommonLog.e(TAG, "outputstream close failed.");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    void doAfterDownLoadBusiness(File file) {
        // TextUtils.equals is case-sensitive and treats two nulls as equal, so the server's digest
        // must match the exact text format returned by getFileMd5.
        String md5 = MD5.getFileMd5(file.getAbsolutePath());
        TVCommonLog.i(TAG, "doAfterDownLoadBusiness md5 : " + md5 + ", mMd5 : " + mMd5 + ", mModule=" + mModule + ",length=" + file.length());
        if (TextUtils.equals(md5, mMd5)) {
            // Bundle info is saved only after a successful unzip, so a failed unpack leaves the
            // recorded version unchanged.
            if (unzipFile(file)) {
                TVCommonLog.i(TAG, "解压成功");
                TvHippyBundleManager.saveBundleInfo(mModule, version);
                if (mUpdateCallBack != null)
                    mUpdateCallBack.updateSuccess();
            } else {
                TVCommonLog.e(TAG, "解压失败");
                if (mUpdateCallBack != null)
                    mUpdateCallBack.updateFailed();
            }
        } else {
            TVCommonLog.e(TAG, "md5 校验失败");
            if (mUpdateCallBack != null)
                mUpdateCallBack.updateFailed();
        }
        // The zip is deleted after every check, whether it passed or not.
        file.delete();
    }

    public boolean unzipFile(File file) {
        // The target path depends on both module and version, so each version unpacks into its own
        // location.
        String newjspkg = TvHippyBundleManager.getJsbundlePath(mContext, mModule, version);
        TVCommonLog.i(TAG, "unzipFile  newjspkg : " + newjspkg);
        return Utils.unZipFile(file.getAbsolutePath(),
                newjspkg);

    }
}
