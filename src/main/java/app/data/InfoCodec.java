/*
 * Wraps package info text without parsing it. parse stores the text as given, serialize returns it
 * unchanged, and two Info objects are equal when their texts match, with null matching null.
 */
package app.data;

/** 包信息：以其序列化文本保存与比较 */
public class InfoCodec {

    public static Info parse(String text) {
        return new Info(text);
    }

    public static class Info {
        private final String text;

        Info(String text) {
            this.text = text;
        }

        public String serialize() {
            return text;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Info && (text == null ? ((Info) o).text == null : text.equals(((Info) o).text));
        }

        @Override
        public int hashCode() {
            return text == null ? 0 : text.hashCode();
        }
    }
}
