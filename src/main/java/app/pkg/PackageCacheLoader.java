/*
 * Looks up an installed package and returns its info, optionally through a persisted per-package
 * record. queryPackage first tries a cached record keyed by package name and returns it if the
 * stored name and lastUpdateTime match the installed package. Otherwise PackageInfoReader parses a
 * JSON text the store holds for the package's data directory, and the record is updated and saved.
 * Every failure maps to error code -2. init must run before queryPackage, because it creates the
 * store that both inner classes use.
 */
package app.pkg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.config.ConfigBuilder;
import app.core.AppHolder;
import app.data.InfoCodec;
import app.store.StoreFiles;

import com.pelvanex.myyfyy.proxy.PrivacyProxyCall;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageCacheLoader extends CacheTask {
    /**
     * Assigned in init and reached by both inner classes through the outer instance.
     */
    StoreFiles.Store store;

    /**
     * One persisted entry per package. Each setter changes the field and marks the record dirty
     * only when the new value differs, and returns whether it did.
     */
    class CacheRecord extends CacheTask.Record {
        private InfoCodec.Info info;
        private long checkTime;
        private String packageName;
        private long size;
        private long updateTime;

        /**
         * A missing or mistyped key makes the getters throw JSONException, with fields read before
         * it already assigned.
         */
        @Override
        public void fromJson(JSONObject json) throws JSONException {
            this.packageName = json.getString("pkg");
            this.size = json.getInt("");
            this.checkTime = json.getLong("");
            String infoString = json.getString("info");
            // info is stored as text and rebuilt by InfoCodec.parse, the reverse of the serialize
            // call in toJson.
            this.info = InfoCodec.parse(infoString);
            this.updateTime = json.getLong("");
            json.getInt("");
        }

        public boolean setCheckTime(long checkTime) {
            if (this.checkTime != checkTime) {
                this.checkTime = checkTime;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setPackageName(String packageName) {
            // equals is called on the argument, so a null name throws NullPointerException.
            if (!packageName.equals(this.packageName)) {
                this.packageName = packageName;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setInfo(InfoCodec.Info info) {
            // As with the name, info must be non-null here.
            if (!info.equals(this.info)) {
                this.info = info;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setDataSize(long size) {
            if (this.size != size) {
                this.size = size;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setUpdateTime(long updateTime) {
            if (this.updateTime != updateTime) {
                this.updateTime = updateTime;
                setDirty(true);
                return true;
            }
            return false;
        }

        /**
         * serialize is called on info, so the record needs info set before it is written.
         */
        @Override
        public void toJson(JSONObject json) throws JSONException {
            json.put("pkg", this.packageName);
            json.put("", this.checkTime);
            json.put("", this.size);
            json.put("info", this.info.serialize());
            json.put("", this.updateTime);
            json.put("", 1);
        }

        /**
         * Bound to the outer loader's store, so it can only be built after init.
         */
        public CacheRecord(String key) {
            super(PackageCacheLoader.this.store, key);
        }

        public InfoCodec.Info getInfo() {
            return this.info;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }

        /**
         * Copies the values from a reader whose loadFrom succeeded; the record becomes dirty only
         * if info or size changed.
         */
        public void update(PackageInfoReader packageInfoReader) {
            setInfo(packageInfoReader.getInfo());
            setDataSize(packageInfoReader.getSize());
        }
    }

    /**
     * Holds the info and size parsed for one installed package.
     */
    class PackageInfoReader {
        private InfoCodec.Info info;
        private long size;

        /**
         * Returns false for null or empty text and for any parse error. If info fails to parse
         * after size was read, size keeps the new value and info keeps the old one.
         */
        private boolean parseJson(String text) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(text);
                this.size = json.getLong("");
                this.info = InfoCodec.parse(json.getString(""));
                json.getInt("");
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public long getSize() {
            return this.size;
        }

        public boolean loadFrom(PackageInfo packageInfo) {
            // The store is scoped to the package's dataDir, so the JSON source follows where the
            // package is installed.
            return parseJson(PackageCacheLoader.this.store.forDir(new File(packageInfo.applicationInfo.dataDir)).get("", true));
        }

        PackageInfoReader() {
            new ConfigBuilder();
        }

        public InfoCodec.Info getInfo() {
            return this.info;
        }
    }

    public PackageCacheLoader() {
        super("", 8000000L);
        new PackageInfoReader();
    }

    @Override
    public CacheTask.Result queryPackage(String packageName, CacheTask.Options options) {
        // Requires AppHolder.app to be set.
        PackageManager packageManager = AppHolder.app.getPackageManager();
        CacheRecord cacheRecord = null;
        try {
            // A missing package can surface as null or as NameNotFoundException; both become error
            // -2.
            PackageInfo packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(packageManager, packageName, 0);
            if (packageInfo == null) {
                return CacheTask.Result.error(-2);
            }
            // A cache hit needs both the stored name and lastUpdateTime to match. After the app is
            // updated its lastUpdateTime changes, so the entry is rebuilt from the data directory.
            if (options.useCache) {
                cacheRecord = new CacheRecord(packageName);
                // If load leaves the name unset, the equals check below is false and the cache is
                // bypassed.
                cacheRecord.load();
                if (packageName.equals(cacheRecord.getPackageName()) && packageInfo.lastUpdateTime == cacheRecord.getUpdateTime()) {
                    return CacheTask.Result.success(cacheRecord.getInfo());
                }
            }
            PackageInfoReader packageInfoReader = new PackageInfoReader();
            // A read or parse failure uses the same -2 code as a missing package.
            if (!packageInfoReader.loadFrom(packageInfo)) {
                return CacheTask.Result.error(-2);
            }
            // cacheRecord is non-null whenever useCache is true, so this runs exactly when the
            // cache was consulted and missed.
            if (options.useCache && cacheRecord != null) {
                cacheRecord.update(packageInfoReader);
                // The check time is set to now, which in practice changes on every refresh, so the
                // record is dirty before save.
                cacheRecord.setCheckTime(System.currentTimeMillis());
                cacheRecord.setUpdateTime(packageInfo.lastUpdateTime);
                cacheRecord.setPackageName(packageName);
                cacheRecord.save();
            }
            // Returns the freshly parsed info whether or not it was cached.
            return CacheTask.Result.success(packageInfoReader.getInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return CacheTask.Result.error(-2);
        }
    }

    /**
     * Calling init again replaces the store for all later queries.
     */
    @Override
    public void init(CacheTask.InitView initView) {
        this.store = DataStoreFactory.create("");
    }
}
