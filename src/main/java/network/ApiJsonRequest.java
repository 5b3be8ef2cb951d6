package network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON request of the app's own calls; callers override getHeaders for the API key or bearer token.
 */
public class ApiJsonRequest extends JsonObjectRequest {
    public ApiJsonRequest(int method, String url, JSONObject body,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
