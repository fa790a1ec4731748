package com.jallalin.utils;

import android.app.Activity;

import com.jallalin.Config;
import com.hodo.reportsdk.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.zip.ZipException;

public class Cache {
    public static int isOk = 0;

    public static void get(final URI uri, final CacheListener listener) {
        String host;
        if (uri.getHost() == null || uri.getHost().equals("")) {
            host = uri.getAuthority();
        } else {
            host = uri.getHost();
        }
        get(host, new CacheListener() {
            @Override
            public void onComplete(String response) {
                LogUtils.logInfo(Cache.class, "解压完成之后的缓存URL：" + response);
                // The inner call answers with "error" or the package folder path.
                if (response.equals("error")) {
                    listener.onComplete("error");
                } else {
                    // The raw path keeps its percent-escapes. The fragment is added only when it
                    // is non-empty.
                    String www = "file://" + response + "/" + uri.getRawPath();
                    if(uri.getFragment()!=null&&!uri.getFragment().isEmpty()){
                        www = www + "#" + uri.getFragment();
                    }
                    listener.onComplete(www);

                }
            }
        });

    }

    public static void get(final String name, final CacheListener listener) {
        // Every exit path below cancels this dialog, including the early rejection and both unzip
        // outcomes.
        final WaitingDialog waitingDialog = new WaitingDialog(UtilsManager.getContext());
        waitingDialog.show();

        final String url = "https://downloads.example/index.php?r=cache/index&name=" + name; //下载地址

        final String fileName = name + ".zip";

        LogUtils.logInfo(Cache.class, "下载tmp的链接：" + url);


        String sdcard = UtilsManager.getSDK().getStorageState();
        final String path = sdcard + Config.CACHE_PATH;

        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final String pathFile = path + fileName;
        final String cacheFolder = path + "/" + name;
        // A name such as "../x" canonicalises outside the cache root and is rejected
        // synchronously.
        if (!isInsideFolder(path, cacheFolder)) {
            waitingDialog.cancel();
            listener.onComplete("error");
            return;
        }


        int num = 1;
        File file = new File(cacheFolder);
        // Only the folder's existence is checked; an unzip that fails partway removes its folder.
        if (!file.exists()) {
            new DownloadFile(url, pathFile, num, new DownloadFile.DownloadFileListener() {
                @Override
                public void onComplete(String result) {

                    if (result.equals("error")) {
                        waitingDialog.cancel();
                        final Activity activity = (Activity) UtilsManager.getContext();
                        // Download results are posted with runOnUiThread, which needs the shared
                        // context to be an Activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete("error");
                            }
                        });
                    } else {
                        String unzipped = cacheFolder;
                        try {
                            // The archive unpacks into the cache root, not into cacheFolder. It
                            // must hold a top folder named after the package for the returned path
                            // and the later existence check to match.
                            ZipUtils.upZipFile(result, path);
                            LogUtils.logInfo(Cache.class, "解压完成");
                            File zipFile = new File(result);
                            // The zip is deleted only after a successful unzip.
                            zipFile.delete();
                            waitingDialog.cancel();

                        } catch (ZipException e) {
                            LogUtils.logInfo(Cache.class,"解压出现异常");
                            e.printStackTrace();
                            unzipped = "error";
                        } catch (IOException e) {
                            LogUtils.logInfo(Cache.class,"解压出现异常");
                            e.printStackTrace();
                            unzipped = "error";
                        }
                        if (unzipped.equals("error")) {
                            // A partly unzipped folder would pass for a cached one next time.
                            delFolder(cacheFolder);
                            waitingDialog.cancel();
                        }
                        final String response = unzipped;
                        final Activity activity = (Activity) UtilsManager.getContext();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(response);
                            }
                        });


                    }


                }
            }).execute();

        } else {
            waitingDialog.cancel();
            // A cache hit answers synchronously on the caller's thread, unlike the download path.
            listener.onComplete(cacheFolder);
        }


    }

    public static void removeCache(String name) {

        String sdcard = UtilsManager.getSDK().getStorageState();

        final String path = sdcard + "/" +
                Config.CACHE_PATH + "/" + name;
        // Reuses the containment check, here on the folder about to be deleted.
        if (!isInsideFolder(sdcard + "/" + Config.CACHE_PATH, path)) {
            return;
        }

        File folder = new File(path);
        if (folder.exists()) {
            delFolder(folder.getPath());
        }
    }

    private static boolean isInsideFolder(String base, String child) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String childPath = new File(child).getCanonicalPath();
            // The separator suffix keeps a sibling "/a/cache2" from matching base "/a/cache". A
            // child equal to the base also fails, so an empty name is rejected. A canonicalisation
            // error counts as outside.
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除文件夹
     */
    public static void delFolder(String folderPath) {
        try {
            // Contents are emptied first because File.delete removes only empty directories.
            // Errors are printed, not thrown.
            delAllFile(folderPath);
            File myFilePath = new File(folderPath);
            myFilePath.delete();
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }

    public static void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            // Files are deleted directly. Subdirectories are emptied recursively and then removed
            // through delFolder.
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
            }
        }
    }

    public static void createCache(InputStream inputStream, String name) {

        String sdcard = UtilsManager.getSDK().getStorageState();
        final String path = sdcard + "/" +
                Config.CACHE_PATH ;
        if (!isInsideFolder(path, path + "/" + name)) {
            return;
        }
        // Unlike the download path, the stream is unpacked into a folder named after the package
        // rather than into the cache root.
        ZipUtils.unzip(inputStream, path + "/" + name);
    }


    public interface CacheListener {
        public void onComplete(String response);
    }
}
