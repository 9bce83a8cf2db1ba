// Stands in for AnliaLee PhotoFactory's PhotoFactory (the static members PhotoDialog calls).
package com.anlia.photofactory.factory;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.anlia.photofactory.permission.PermissionAlwaysDenied;

import java.util.ArrayList;
import java.util.List;

public class PhotoFactory {
    private static PermissionAlwaysDenied.Action permissionAlwaysDeniedAction;

    public static void setPermissionAlwaysDeniedAction(PermissionAlwaysDenied.Action action) {
        permissionAlwaysDeniedAction = action;
    }

    /** Readable names of the permissions (camera, storage, else the system label), each once. */
    public static List<String> transformPermissionText(Context context, List<String> permissions) {
        List<String> texts = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String permission : permissions) {
            String text;
            if (Manifest.permission.CAMERA.equals(permission)) {
                text = "相机";
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                text = "存储";
            } else {
                try {
                    text = pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    text = permission;
                }
            }
            if (!texts.contains(text)) texts.add(text);
        }
        return texts;
    }
}
