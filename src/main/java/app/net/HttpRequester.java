/*
 * Declares one blocking request: method and output mode as byte codes, JSON parameters, headers
 * and retry settings in, response body as bytes out.
 */
package app.net;

import com.bytedance.applog.network.RangersHttpException;

import java.util.Map;

import org.json.JSONObject;

public interface HttpRequester {
    byte[] send(byte method, String url, JSONObject params,
                Map<String, String> headers, byte streamOutput, boolean noRetry,
                int maxRetries) throws RangersHttpException;
}
