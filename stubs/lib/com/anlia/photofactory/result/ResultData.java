// Stands in for AnliaLee PhotoFactory's ResultData: the picked or taken photo's result.
package com.anlia.photofactory.result;

import android.content.Intent;
import android.net.Uri;

public class ResultData {
    private final Intent data;
    private OnExceptionListener exceptionListener;

    public ResultData(Intent data) {
        this.data = data;
    }

    public ResultData setExceptionListener(OnExceptionListener listener) {
        exceptionListener = listener;
        return this;
    }

    /** The photo's Uri; null (reported to the exception listener) if the result holds none. */
    public Uri GetUri() {
        Uri uri = data == null ? null : data.getData();
        if (uri == null && exceptionListener != null) {
            exceptionListener.onCatch("未获取到图片", new IllegalStateException("no photo in the result"));
        }
        return uri;
    }

    public interface OnExceptionListener {
        void onCatch(String error, Exception e);
    }
}
