/*
 * DataStoreFactory reads app directly, so calling it before this field is set throws.
 */
package app.core;

import android.app.Application;

/** 进程内的 Application，由 ContextInitializer 在启动时设置 */
public class AppHolder {
    public static Application app;
}
