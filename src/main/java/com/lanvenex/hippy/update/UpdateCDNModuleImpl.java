/*
 * Downloads one bundle archive, checks it against an expected MD5, unzips it into a versioned
 * bundle path and records the version. The caller builds it with the URL, MD5, module name,
 * context and version, sets the callback, then calls startDownload, which blocks on network and
 * file I/O. Every outcome is reported through UpdateCallBack: success only after both the MD5
 * check and the unzip succeed, and failure otherwise.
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

public class UpdateCDNModuleImpl {
    private static final String TAG = "UpdateCDNModuleImpl";
    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private static final int TIME_OUT = 15000;//15s

    String mUrl, mMd5;
    String mModule;
    /**
     * Stored as the bundle's new version and used to name both the download path and the unzip
     * path.
     */
    String version;
    Context mContext;
    private UpdateCallBack mUpdateCallBack;

    public UpdateCDNModuleImpl(String url, String md5, String module, Context context,String jsVersion) {
        mUrl = url;
        mMd5 = md5;
        mModule = module;
        mContext = context;
        version = jsVersion;
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        mUpdateCallBack = callBack;
    }

    /**
     * A null connection reports failure at once. Any exception during the transfer or afterwards
     * is logged and also reported as failure.
     */
    void startDownload() {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(mUrl);
            conn = CommonUtils.getCommonHttpsConn(url);
            if (conn == null) {
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateFailed();
                }
                return;
            }
            // Automatic redirects are off, so a single 302 can be followed by hand to the Location
            // URL with the same headers and timeouts.
            conn.setInstanceFollowRedirects(false);
            conn.addRequestProperty("Connection", "close");
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setDoInput(true);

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

            //data/user/0/com.tencent.qqlivetv/files/hippy文件
            File directory = new File(mContext.getFilesDir(), "hippy");
            if (!directory.exists()) {
                // mkdir creates only this one level under the app's files directory.
                directory.mkdir();
            }

            String connection = conn.getHeaderField("Connection");
            String fileLength = conn.getHeaderField("Content-Length");
            TVCommonLog.i(TAG, "startDownload status="+conn.getResponseCode()+",connection=" + connection + ",length=" + fileLength);

            File file = TvHippyBundleManager.getCdnDownloadZipPath(mContext, mModule,version);
            TVCommonLog.i(TAG, "startDownload file :" + file.getPath() + ", sMd5=" + mMd5);
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int len;

            // Copies the body at most 4096 bytes per read until end of stream, so a 10000-byte
            // file needs at least three reads.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();

            doAfterDownLoadBusiness(file);

        } catch (Exception e) {
            TVCommonLog.e(TAG, "startDownload Exception : " + e.getMessage());
            if (mUpdateCallBack != null) {
                mUpdateCallBack.updateFailed();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TVCommonLog.e(TAG, "inputstream close failed.");
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    TVCommonLog.e(TAG, "outputstream close failed.");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载完成、安装前业务处理
     */
    void doAfterDownLoadBusiness(File file) {
        String md5 = MD5.getFileMd5(file.getAbsolutePath());
        TVCommonLog.i(TAG, "doAfterDownLoadBusiness md5 : " +md5+ ", mMd5 : " + mMd5+", mModule="+mModule+",length="+file.length());
        // TextUtils.equals compares null safely, and both sides must match exactly, including
        // letter case.
        if (TextUtils.equals(md5, mMd5)) {
            if (unzipFile(file)) {
                TVCommonLog.i(TAG, "解压成功");
                // The version is recorded only after the unzip succeeds, so a failed extraction
                // leaves the previous record in place.
                TvHippyBundleManager.saveBundleInfo(mModule,this.version);
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateSuccess();
                }
            } else {
                TVCommonLog.e(TAG, "解压失败");
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.updateFailed();
                }
            }
        } else {
            TVCommonLog.e(TAG, "md5 校验失败");
            if (mUpdateCallBack != null) {
                mUpdateCallBack.updateFailed();
            }
        }
        // The zip is removed after every verified or rejected download. If verification or the
        // unzip throws instead, startDownload's catch reports failure and this line is skipped.
        file.delete();
    }

    public boolean unzipFile(File file) {
        // The target directory is derived from the module name and the version.
        String newjspkg = TvHippyBundleManager.getCdnJsBundlePath(mContext,mModule,this.version);
        TVCommonLog.i(TAG, "unzipFile  newjspkg : " + newjspkg);
        return Utils.unZipFile(file.getAbsolutePath(), newjspkg);
    }

}
