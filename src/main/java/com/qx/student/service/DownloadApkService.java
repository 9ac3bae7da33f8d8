/*
 * Started service that downloads an apk with OkHttpUtils into getCacheDir(), naming the file after
 * the app_name string plus ".apk", then hands the file to AndPermission's installer. Each start
 * stops only its own startId. onDestroy cancels the requests tagged with this service, so a
 * download still running at that point is dropped.
 */
package com.qx.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qx.student.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads the new version's apk from the "download_url" extra into the cache folder, in the
 * background, then opens the system installer on it. The service stops itself when the download
 * ends, either way.
 */
public class DownloadApkService extends Service {

    public static final String EXTRA_DOWNLOAD_URL = "download_url";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service can't be bound; it is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing or empty URL ends this start at once.
        String url = intent != null ? intent.getStringExtra(EXTRA_DOWNLOAD_URL) : null;
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ToastUtils.show("正在后台下载新版本");
        // The tag is the same object that onDestroy passes to cancelTag.
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(getCacheDir().getAbsolutePath(), getResources().getString(com.qq.e.R.string.app_name) + ".apk") {
                    @Override
                    public void onResponse(File response, int id) {
                        AndPermission.with(DownloadApkService.this)
                                .install()
                                .file(response)
                                .start();
                        // stopSelf(startId) stops the service only if no newer start has come in,
                        // so a finishing download doesn't end one begun later.
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show("下载失败");
                        stopSelf(startId);
                    }
                });
        // If the process is killed, the service isn't restarted and the download isn't retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
