/*
 * Builds an update dialog that downloads an installer with OkHttp, shows progress, checks the
 * file's MD5 and hands it to the system installer. A tap on the update button calls download. The
 * OkHttp callback runs on a background thread, where save writes the file and computes its digest.
 * Every view change from that thread is posted through mHandler to the main thread. mDownloading
 * blocks a second download while one runs. Once mApkFile is set, the button installs instead of
 * downloading. Cancel and the close button stay hidden during a download and come back on failure
 * unless the update is forced.
 */
package com.tortano.ui.view.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.tortano.R;
import com.tortano.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新对话框：下载安装包、显示进度、校验 MD5 后交给系统安装
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Bound to the main looper, so work posted from OkHttp threads touches views only on the
         * UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final TextView mNameTV;
        private final TextView mContentTV;
        private final ProgressBar mProgressPB;
        private final TextView mUpdateTV;
        private final TextView mCloseTV;

        private String mDownloadUrl;
        /**
         * When this is null or empty, the MD5 check is skipped and any downloaded file is
         * accepted.
         */
        private String mFileMd5;
        private boolean mForceUpdate;
        private boolean mDownloading;
        /** 下载并校验通过的安装包 */
        private File mApkFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mNameTV = findViewById(R.id.update_name_tv);
            mContentTV = findViewById(R.id.update_content_tv);
            mProgressPB = findViewById(R.id.update_progress_pb);
            mUpdateTV = findViewById(R.id.update_commit_tv);
            mCloseTV = findViewById(R.id.update_close_tv);
            setOnClickListener(mUpdateTV, mCloseTV);
        }

        public Builder setVersionName(String name) {
            mNameTV.setText("版本：" + name);
            return this;
        }

        public Builder setUpdateLog(String log) {
            mContentTV.setText(log);
            return this;
        }

        /**
         * 强制更新时没有关闭按钮，也不能取消
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseTV.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setFileMd5(String md5) {
            mFileMd5 = md5;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseTV) {
                dismiss();
            } else if (view == mUpdateTV) {
                // After a verified download, a tap reopens the installer. During a download, taps
                // do nothing.
                if (mApkFile != null) {
                    installApk();
                } else if (!mDownloading) {
                    download();
                }
            }
        }

        private void download() {
            // Set before the request is built, so a second tap cannot start a parallel download.
            mDownloading = true;
            // 下载中不能关闭
            setCancelable(false);
            mCloseTV.setVisibility(View.GONE);
            mProgressPB.setProgress(0);
            mProgressPB.setVisibility(View.VISIBLE);
            mUpdateTV.setText("下载中…");
            // Uses the app's own external Downloads directory and falls back to the cache
            // directory when that returns null. The fixed name overwrites any earlier download.
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir != null ? dir : getContext().getCacheDir(), "update.apk");
            Request request;
            try {
                // A malformed address makes the builder throw. That case is reported as an invalid
                // address and no network call is made.
                request = new Request.Builder().url(mDownloadUrl).build();
            } catch (RuntimeException e) {
                onDownloadFailed("下载地址无效");
                return;
            }
            new OkHttpClient().newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.post(() -> onDownloadFailed("下载失败，请检查网络"));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the body on every path. A non-2xx code or a
                    // missing body becomes an IOException, so a single catch reports it.
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        String md5 = save(body, file);
                        // The comparison ignores case, so an uppercase expected hash still matches
                        // the lowercase value from save. On a mismatch the file is deleted.
                        if (!TextUtils.isEmpty(mFileMd5) && !mFileMd5.equalsIgnoreCase(md5)) {
                            file.delete();
                            mHandler.post(() -> onDownloadFailed("安装包校验失败"));
                            return;
                        }
                        mHandler.post(() -> onDownloadSuccess(file));
                    } catch (Exception e) {
                        mHandler.post(() -> onDownloadFailed("下载失败，请检查网络"));
                    }
                }
            });
        }

        /**
         * 写入文件并返回其 MD5（小写十六进制）
         */
        private String save(ResponseBody body, File file) throws Exception {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // contentLength is -1 when the length is unknown, and then no progress is posted.
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    digest.update(buffer, 0, length);
                    done += length;
                    if (total > 0) {
                        // Computed in long so large files don't overflow. For example, 3,000,000
                        // of 12,000,000 bytes gives 25. A new final value is posted for each chunk
                        // read.
                        int progress = (int) (done * 100 / total);
                        mHandler.post(() -> mProgressPB.setProgress(progress));
                    }
                }
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps negative bytes as two hex digits; for example, -1
                // becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        }

        private void onDownloadSuccess(File file) {
            // The installer opens at once. The button label lets the user open it again later.
            mDownloading = false;
            mApkFile = file;
            mProgressPB.setProgress(100);
            mUpdateTV.setText("立即安装");
            installApk();
        }

        private void onDownloadFailed(String message) {
            mDownloading = false;
            mProgressPB.setVisibility(View.GONE);
            // mApkFile is still null, so the next tap downloads again.
            mUpdateTV.setText("重新下载");
            if (!mForceUpdate) {
                mCloseTV.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
            ToastUtils.show(message);
        }

        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
            // NEW_TASK is needed when the dialog's context is not an Activity. The read grant lets
            // the installer open the file.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                getContext().startActivity(intent);
            } catch (RuntimeException e) {
                ToastUtils.show("无法打开安装程序");
            }
        }
    }
}
