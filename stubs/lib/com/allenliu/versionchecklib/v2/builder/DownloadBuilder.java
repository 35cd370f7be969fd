// Stand-in for AllenVersionChecker v2 DownloadBuilder: downloads the apk, then opens the installer.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private static final String CHANNEL = "version_download";
    private static final int NOTIFY_ID = 1001;
    private final UIData uiData;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private boolean showDownloadingDialog = true;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public void executeMission(Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, uiData.title, NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder nb = new NotificationCompat.Builder(app, CHANNEL)
                .setSmallIcon(notificationBuilder.icon)
                .setTicker(notificationBuilder.ticker)
                .setContentTitle(notificationBuilder.contentTitle)
                .setContentText(notificationBuilder.contentText)
                .setOngoing(true);
        if (notificationBuilder.ringtone) {
            nb.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        nm.notify(NOTIFY_ID, nb.build());
        // This stub's downloading dialog shows only the title and content, cannot be cancelled,
        // and sends progress only to the notification, while the library's own downloading dialog
        // shows the download progress.
        final Dialog dialog = showDownloadingDialog
                ? new AlertDialog.Builder(context).setTitle(uiData.title).setMessage(uiData.content).setCancelable(false).show()
                : null;
        final File apk = new File(app.getFilesDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(uiData.downloadUrl).build()).execute();
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            nm.notify(NOTIFY_ID, nb.setProgress(100, percent, total <= 0).setDefaults(0).build());
                        }
                    }
                    out.close();
                    in.close();
                    ok = response.isSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        nm.cancel(NOTIFY_ID);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (success) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // A file:// Uri throws FileUriExposedException from Android 7, so the app's FileProvider hands it over
                            intent.setDataAndType(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk),
                                    "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            app.startActivity(intent);
                        }
                    }
                });
            }
        }).start();
    }
}
