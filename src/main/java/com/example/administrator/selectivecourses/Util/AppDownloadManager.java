/*
 * Lets the user accept an update, then queues the APK and starts the installer on it once the
 * matching completion broadcast arrives. downloadApk registers mDownloadReceiver before enqueueing
 * and stores the returned id in mReqId. onReceive compares each broadcast's id with it,
 * unregisters itself and calls installApk, which rebuilds the same path from APK_NAME.
 */
package com.example.administrator.selectivecourses.Util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.example.administrator.selectivecourses.Dialog.UpDialog;
import com.example.administrator.selectivecourses.R;

import java.io.File;

/**
 * Downloads the APK with the system DownloadManager into the app's external Download folder and
 * opens the installer when that download completes.
 */
public class AppDownloadManager {
    private static final String APK_NAME = "selectivecourses.apk";
    private Activity activity;
    private DownloadManager mDownloadManager;
    /**
     * Id from the latest enqueue; 0 before the first call.
     */
    private long mReqId;

    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each finished download on the device raises this broadcast, so the id check keeps
            // other downloads from starting an install.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mReqId) {
                // One registration serves one completion; the next downloadApk call registers
                // again.
                context.unregisterReceiver(this);
                installApk();
            }
        }
    };

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Offers the update in UpDialog and downloads the APK when it is accepted.
     */
    public void offerUpdate(final String downloadUrl) {
        final UpDialog upDialog = new UpDialog(activity, R.style.testDialog);
        upDialog.setClickListenerInterface(new UpDialog.ClickListenerInterface() {
            @Override
            public void end() {
                downloadApk(downloadUrl, activity.getString(R.string.app_name), "");
                upDialog.dismiss();
            }
        });
        upDialog.show();
    }

    public void downloadApk(String apkUrl, String title, String desc) {
        // Removing a leftover file frees the name for the new download, which installApk then
        // opens by that same name.
        File old = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setDescription(desc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        request.setMimeType("application/vnd.android.package-archive");
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the system's download app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag overload exists from API 33; RECEIVER_EXPORTED lets the other app's
            // broadcast reach the receiver.
            activity.registerReceiver(mDownloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(mDownloadReceiver, filter);
        }
        // Enqueued after registering, so the completion cannot come before the receiver listens.
        mReqId = mDownloadManager.enqueue(request);
    }

    private void installApk() {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws unless this authority names a manifest provider whose paths
            // cover this folder.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.example.administrator.selectivecourses.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
