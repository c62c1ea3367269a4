/*
 * Drives an in-app update. setUpdateParms shows a dialog describing the new version. Its confirm
 * button calls download, which saves the APK through the xUtils HTTP client into a cache directory
 * while a horizontal progress dialog shows the percentage. The finished file is then opened with
 * an ACTION_VIEW intent for the package installer. The one Context passed in is used for the
 * dialogs, the cache directories, the toast and starting the installer.
 */
package com.sylalin.zljr_new.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Locale;

/**
 * Offers a newer version, downloads it and hands it to the installer.
 */
public class UpdateManager {
    /**
     * Has to be an Activity context, because AlertDialog and ProgressDialog need a window token to
     * show.
     */
    private final Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * A forced update can be neither cancelled nor put off.
     *
     * @param size the file size in bytes
     */
    public void setUpdateParms(final String apkUrl, final String version, String content, boolean force, int size) {
        // The size becomes megabytes with one decimal, e.g. 5242880 bytes gives "5.0M". A size of
        // 0 gives "0.0M".
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + version)
                .setMessage(content + "\n大小：" + String.format(Locale.CHINA, "%.1fM", size / 1048576f))
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> download(apkUrl, version));
        // A forced update gets no dismiss button and cannot be cancelled, so the only way forward
        // is to update.
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(String apkUrl, String version) {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        RequestParams params = new RequestParams(apkUrl);
        // The file name carries the version, so each version downloads to its own file.
        params.setSaveFilePath(new File(dir, "update-" + version + ".apk").getAbsolutePath());
        params.setAutoRename(false);
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("正在下载");
        // The progress dialog cannot be cancelled and stays until onFinished dismisses it.
        progress.setCancelable(false);
        progress.show();
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // An unknown length (total 0 or less) leaves the bar where it is and avoids
                // dividing by zero.
                if (total > 0) {
                    // The math is done in long before the cast, e.g. 2500000 of 10000000 bytes
                    // gives 25.
                    progress.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK allows the start from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the toast appears and onFinished still closes the progress dialog.
                Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog closes on
                // every outcome.
                progress.dismiss();
            }
        });
    }
}
