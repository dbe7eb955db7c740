/*
 * Each name maps to its own directory under the app's files dir; AppHolder.app must be set first.
 */
package app.pkg;

import java.io.File;

import app.core.AppHolder;
import app.store.StoreFiles;

/** 应用私有目录下以名称区分的存储 */
public class DataStoreFactory {
    public static StoreFiles.Store create(String name) {
        return new StoreFiles.Store(new File(AppHolder.app.getFilesDir(), name));
    }
}
