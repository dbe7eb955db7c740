/*
 * queryPackage answers with a Result that is either an error code with null info or code 0 with
 * the info. Record keeps one JSON object under a key in a StoreFiles.Store. Its dirty flag decides
 * whether save() writes anything, so a subclass must call setDirty(true) after changing its
 * fields.
 */
package app.pkg;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.data.InfoCodec;
import app.store.StoreFiles;

/** 带本地缓存的包信息查询任务 */
public abstract class CacheTask {
    protected final String name;
    protected final long maxSize;

    public CacheTask(String name, long maxSize) {
        this.name = name;
        this.maxSize = maxSize;
    }

    public abstract Result queryPackage(String packageName, Options options);

    public abstract void init(InitView initView);

    public interface InitView {
    }

    public static class Options {
        public boolean useCache;
    }

    public static class Result {
        public final int code;
        public final InfoCodec.Info info;

        private Result(int code, InfoCodec.Info info) {
            this.code = code;
            this.info = info;
        }

        public static Result error(int code) {
            return new Result(code, null);
        }

        /**
         * Success always carries code 0, and error codes come from the caller.
         */
        public static Result success(InfoCodec.Info info) {
            return new Result(0, info);
        }
    }

    /** 以键保存在存储中的一条 JSON 记录 */
    public abstract static class Record {
        private final StoreFiles.Store store;
        private final String key;
        private boolean dirty;

        public Record(StoreFiles.Store store, String key) {
            this.store = store;
            this.key = key;
        }

        public abstract void fromJson(JSONObject json) throws JSONException;

        public abstract void toJson(JSONObject json) throws JSONException;

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        /**
         * A missing key leaves the fields unchanged. Invalid JSON, or a fromJson that throws, is
         * ignored and keeps the dirty flag; fields set before the throw may stay partly changed.
         */
        public void load() {
            String text = store.get(key, false);
            if (text == null) return;
            try {
                fromJson(new JSONObject(text));
                dirty = false;
            } catch (JSONException ignored) {
            }
        }

        public void save() {
            // Nothing is written unless setDirty(true) was called since the last successful load
            // or save.
            if (!dirty) return;
            try {
                JSONObject json = new JSONObject();
                toJson(json);
                store.put(key, json.toString());
                // The dirty flag is cleared only after the write succeeds, so a failed write is
                // tried again on the next save().
                dirty = false;
            } catch (JSONException | IOException ignored) {
            }
        }
    }
}
