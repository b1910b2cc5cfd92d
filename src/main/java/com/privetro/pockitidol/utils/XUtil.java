/*
 * Starts an xUtils GET that saves the response to a file, resuming a partial download where it
 * can, and returns a handle that can cancel the download.
 */
package com.privetro.pockitidol.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * xUtils下载
 */
public class XUtil {
    public static Callback.Cancelable DownLoadFile(String url, String savePath, MyCallBack<File> callBack) {
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setSaveFilePath(savePath);
        return x.http().get(params, callBack);
    }
}
