package network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request of the app's own calls; callers override getHeaders for the API key or bearer token.
 */
public class ApiJsonRequest extends JsonObjectRequest {
    public ApiJsonRequest(int method, String url, JSONObject body,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * A POST of body to an endpoint of the site, carrying the API key.
     */
    public static ApiJsonRequest postWithApiKey(String endpoint, JSONObject body,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/" + endpoint;
        return new ApiJsonRequest(Request.Method.POST, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("API-Key", StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };
    }
}
