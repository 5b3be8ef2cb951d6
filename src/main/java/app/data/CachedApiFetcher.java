/*
 * Uses one private preferences file, "ApiCache", holding each endpoint's last reply text under the
 * endpoint name and its save time under the name plus "_time". fetch answers from those two keys
 * when they are fresh enough; otherwise it queues a Volley GET to the decrypted site address plus
 * the endpoint, sending a decrypted API-Key header. A successful reply is stored before the
 * callback runs.
 */
package app.data;

import com.android.volley.Request;
import android.content.Context;
import android.content.SharedPreferences;

import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import network.ApiJsonRequest;
import network.RequestQueueHolder;

import org.json.JSONObject;

/**
 * GETs an endpoint of the site and keeps its last reply. A reply younger than maxAgeMillis is
 * served from the cache (fromCache true); otherwise the network answers and refreshes the cache.
 */
public class CachedApiFetcher {

    /**
     * A fetch that reaches the callback ends in exactly one call: onSuccess from the cache or from
     * the network, or onError.
     */
    public interface FetchCallback {
        void onSuccess(JSONObject response, boolean fromCache);
        void onError(String errorMessage);
    }

    public final Context context;
    public final SharedPreferences cache;

    public CachedApiFetcher(Context context) {
        this.context = context;
        this.cache = context.getSharedPreferences("ApiCache", Context.MODE_PRIVATE);
    }

    public void fetch(String endpoint, long maxAgeMillis, FetchCallback callback) {
        String cached = cache.getString(endpoint, null);
        long savedAt = cache.getLong(endpoint + "_time", 0);
        // E.g. with maxAgeMillis 900000, a reply saved 600000 ms ago is served from the cache; at
        // 900000 or more, the network is used.
        if (cached != null && System.currentTimeMillis() - savedAt < maxAgeMillis) {
            try {
                callback.onSuccess(new JSONObject(cached), true);
                return;
            } catch (Exception e) {
                // An unparsable cached reply loses only its text; with the text gone, this and
                // later fetches go to the network.
                cache.edit().remove(endpoint).apply();
            }
        }

        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/" + endpoint;
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url, null,
                response -> {
                    cache.edit()
                            .putString(endpoint, response.toString())
                            .putLong(endpoint + "_time", System.currentTimeMillis())
                            .apply();
                    callback.onSuccess(response, false);
                },
                error -> callback.onError(error.networkResponse != null
                        ? "HTTP " + error.networkResponse.statusCode
                        : String.valueOf(error.getMessage()))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Key", StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };
        RequestQueueHolder.getQueue(context).add(request);
    }
}
