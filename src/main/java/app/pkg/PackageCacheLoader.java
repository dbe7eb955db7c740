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
    StoreFiles.Store store;

    class CacheRecord extends CacheTask.Record {
        private InfoCodec.Info info;
        private long checkTime;
        private String packageName;
        private long size;
        private long updateTime;

        @Override
        public void fromJson(JSONObject json) throws JSONException {
            this.packageName = json.getString("pkg");
            this.size = json.getInt("");
            this.checkTime = json.getLong("");
            String infoString = json.getString("info");
            this.info = InfoCodec.parse(infoString);
            this.updateTime = json.getLong("");
            json.getInt("");
        }

        public boolean setCheckTime(long j) {
            if (this.checkTime != j) {
                this.checkTime = j;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setPackageName(String str) {
            if (!str.equals(this.packageName)) {
                this.packageName = str;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setInfo(InfoCodec.Info info) {
            if (!info.equals(this.info)) {
                this.info = info;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setDataSize(long j) {
            if (this.size != j) {
                this.size = j;
                setDirty(true);
                return true;
            }
            return false;
        }

        public boolean setUpdateTime(long j) {
            if (this.updateTime != j) {
                this.updateTime = j;
                setDirty(true);
                return true;
            }
            return false;
        }

        @Override
        public void toJson(JSONObject json) throws JSONException {
            json.put("pkg", this.packageName);
            json.put("", this.checkTime);
            json.put("", this.size);
            json.put("info", this.info.serialize());
            json.put("", this.updateTime);
            json.put("", 1);
        }

        public CacheRecord(String str) {
            super(PackageCacheLoader.this.store, str);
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

        public void update(PackageInfoReader packageInfoReader) {
            setInfo(packageInfoReader.getInfo());
            setDataSize(packageInfoReader.getSize());
        }
    }

    class PackageInfoReader {
        private InfoCodec.Info info;
        private long size;

        private boolean parseJson(String str) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                this.size = jSONObject.getLong("");
                this.info = InfoCodec.parse(jSONObject.getString(""));
                jSONObject.getInt("");
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public long getSize() {
            return this.size;
        }

        public boolean loadFrom(PackageInfo packageInfo) {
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
    public CacheTask.Result queryPackage(String str, CacheTask.Options options) {
        PackageManager packageManager = AppHolder.app.getPackageManager();
        CacheRecord cacheRecord = null;
        try {
            PackageInfo packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(packageManager, str, 0);
            if (packageInfo == null) {
                return CacheTask.Result.error(-2);
            }
            if (options.useCache) {
                CacheRecord cacheRecord2 = new CacheRecord(str);
                cacheRecord2.load();
                cacheRecord = cacheRecord2;
                if (str.equals(cacheRecord2.getPackageName()) && packageInfo.lastUpdateTime == cacheRecord2.getUpdateTime()) {
                    return CacheTask.Result.success(cacheRecord2.getInfo());
                }
            }
            PackageInfoReader packageInfoReader = new PackageInfoReader();
            if (!packageInfoReader.loadFrom(packageInfo)) {
                return CacheTask.Result.error(-2);
            }
            if (options.useCache && cacheRecord != null) {
                cacheRecord.update(packageInfoReader);
                cacheRecord.setCheckTime(System.currentTimeMillis());
                cacheRecord.setUpdateTime(packageInfo.lastUpdateTime);
                cacheRecord.setPackageName(str);
                cacheRecord.save();
            }
            return CacheTask.Result.success(packageInfoReader.getInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return CacheTask.Result.error(-2);
        }
    }

    @Override
    public void init(CacheTask.InitView initView) {
        this.store = DataStoreFactory.create("");
    }
}
