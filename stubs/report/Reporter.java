// Stand-in for the stats SDK's reporter (report.Reporter; an analytics SDK no registry serves, whose service is
// not rebuilt): init keeps one reporter per app key; onEvent writes the event to the log (tag "Reporter").
package report;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Reporter {
    private static final Map<String, Reporter> REPORTERS = new HashMap<>();

    private final ReportConfig config;

    private Reporter(ReportConfig config) {
        this.config = config;
    }

    public static synchronized void init(Context context, ReportConfig config) {
        REPORTERS.put(config.getAppKey(), new Reporter(config));
    }

    /** The reporter set up for this app key, or null before init. */
    public static synchronized Reporter get(String appKey) {
        return REPORTERS.get(appKey);
    }

    public void onEvent(String item) {
        Log.i("Reporter", "event " + item + " (" + config + ")");
    }
}
