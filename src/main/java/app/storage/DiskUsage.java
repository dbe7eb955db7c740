/*
 * Walks the app's internal data root and its folder under external storage and adds up the sizes
 * of .apk files, deleting each one as it is counted. Files of other types add nothing to the
 * total.
 */
package app.storage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import adsdk.ApiClient;
import com.android.base.helper.Logger;

import com.pelvanex.myyfyy.proxy.PrivacyProxyCall;

import java.io.File;

public class DiskUsage {

    /**
     * 检查项目占用磁盘的额空间大小
     */
    public static long totalSize() {
        // Either part is 0 when ApiClient has no context.
        long size;
        //外部storage
        size = externalDirSize();
        //真实storage
        size += dataDirSize();
        return size;
    }

    /**
     * 查询data/data/的空间大小，没有 context 时返回0
     */
    public static long dataDirSize() {
        if (ApiClient.instance().getContext() == null) return 0;
        // The parent of getFilesDir is the app's private data root, so every subfolder there is
        // walked.
        File file = new File(ApiClient.instance().getContext().getFilesDir().getParent());
        return sizeOf(file);
    }

    /**
     * 外部storage查询，没有 context 时返回0
     *
     * @return size
     */
    public static long externalDirSize() {
        if (ApiClient.instance().getContext() == null) return 0;
        // The path is the external storage root followed by this app's package name.
        String extraPath = Environment.getExternalStorageDirectory().getPath() + "/" + currentPackageInfo().packageName;
        File file = new File(extraPath);
        return sizeOf(file);
    }

    /**
     * 遍历文件大小
     *
     * @param file 文件
     */
    public static long sizeOf(File file) {
        long size = 0;
        // A missing path or a plain file is logged and counts as 0.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when listing is denied; such a directory
            // adds 0.
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        //递归检查文件大小
                        size += sizeOf(f);
                    } else {
                        //清理 apk 文件
                        if (f.getName().endsWith(".apk")) {
                            //统计 apk 文件大小
                            size += f.length();
                            // The length is added before deleting, so a file that fails to delete
                            // is still counted. For a folder with a.apk of 100 bytes and b.txt of
                            // 50, the result is 100.
                            if (f.delete()) {
                                Logger.log("" + f.getAbsolutePath());
                            } else {
                                Logger.log("adSdk 文件清理 失败 " + f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } else {
            Logger.log("" + file.getAbsolutePath() + " is not a directory.");
        }
        return size;
    }

    /**
     * Needs a non-null context, and returns null if the app's own package is not found.
     */
    private static PackageInfo currentPackageInfo() {
        PackageManager pm = ApiClient.instance().getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = PrivacyProxyCall.Proxy.getPackageInfo(pm, ApiClient.instance().getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

}
