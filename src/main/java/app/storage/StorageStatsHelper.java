/*
 * Fetches StorageStats for the calling app's own package on Android 8.0 and later, using the first
 * storage volume. It returns null on older versions or when the lookup throws a caught exception.
 */
package app.storage;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class StorageStatsHelper {
    public static StorageStats queryStats(Context context) {
        String pkgName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                // The user handle comes from the app's uid, so stats are for the user the app runs
                // as.
                UserHandle userHandle = UserHandle.getUserHandleForUid(applicationInfo.uid);
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                List<StorageVolume> volumes = storageManager.getStorageVolumes();
                // Only the first volume is used. A null UUID is mapped to UUID_DEFAULT, and any
                // other string is parsed with UUID.fromString.
                return statsManager.queryStatsForPackage(volumes.get(0).getUuid() == null ? StorageManager.UUID_DEFAULT : UUID.fromString(volumes.get(0).getUuid()), pkgName, userHandle);
            } catch (PackageManager.NameNotFoundException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
