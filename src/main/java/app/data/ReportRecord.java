/*
 * Holds one report's token, error, cause, version, slot and timestamp, and turns them into a JSON
 * object with short keys. A record is built with just its error, filled in one step by update, and
 * read back through the getters or toJson and toString.
 */
package app.data;

import org.json.JSONObject;

public class ReportRecord {
    private String token;
    private String error;

    private String cause;
    private String version;

    private int slot;
    private long timestamp;

    /**
     * Only the passed error survives construction; the other fields start empty, with slot -1 and
     * timestamp 0, until update replaces them.
     */
    public ReportRecord(String error) {
        this.token = "";
        this.error = "-11128";
        this.cause = "";
        this.version = "";
        this.slot = -1;
        this.timestamp = 0;
        this.error = error;
    }

    public String getCause() {
        return this.cause;
    }

    public String getError() {
        return this.error;
    }


    public int getSlot() {
        return this.slot;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public void update(
            String version,
            String error,
            String token,
            String cause,
            int slot,
            long timestamp) {
        this.token = token;
        this.error = error;
        this.version = version;
        this.cause = cause;
        this.slot = slot;
        this.timestamp = timestamp;
    }

    public void setError(String error) {
        this.error = error;
    }


    /**
     * The timestamp is not written. If a put throws, the chain stops there and the returned object
     * keeps only the keys added before it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tk", this.token).put("vd", this.version).put("cr", this.cause).put("err", this.error).put("sl", this.slot);
        } catch (Exception ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
