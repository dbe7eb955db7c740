/*
 * Maps each key to one UTF-8 file in the store's directory; for example, key "conf" becomes
 * dir/conf.json. get reads the whole file, and put overwrites it after creating the directory.
 * forDir returns a separate Store for the given directory.
 */
package app.store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 以目录保存的键值文本：每个键一个文件（键 + ".json"） */
public class StoreFiles {

    public static class Store {
        private final File dir;

        public Store(File dir) {
            this.dir = dir;
        }

        public Store forDir(File dir) {
            return new Store(dir);
        }

        /** 键对应的文本；没有时 orEmpty 为 true 给 ""，否则给 null */
        public String get(String key, boolean orEmpty) {
            File file = new File(dir, key + ".json");
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Any read error, not only a missing file, gives the fallback value.
                return orEmpty ? "" : null;
            }
        }

        public void put(String key, String value) throws IOException {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, key + ".json"))) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
