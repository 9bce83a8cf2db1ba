// Stands in for AnliaLee PhotoFactory's PermissionAlwaysDenied: what to do when a permission is denied for good.
package com.anlia.photofactory.permission;

import android.content.Context;

import java.util.List;

public class PermissionAlwaysDenied {

    public interface Action {
        void onAction(Context context, List<String> permissions, Executor executor);
    }

    public interface Executor {
        void toSetting();
    }
}
