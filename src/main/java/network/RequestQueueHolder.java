/*
 * Lazily created singleton that wraps one Volley RequestQueue. getQueue is the shortcut the
 * screens use, and the two instance methods add requests to that same queue or cancel them on it.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, built on the application context.
 */
public class RequestQueueHolder {
    public static RequestQueueHolder instance;

    public final RequestQueue queue;

    public RequestQueueHolder(Context context) {
        // Using the application context keeps the queue from holding on to whichever activity made
        // the first call.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public static RequestQueue getQueue(Context context) {
        return getInstance(context).queue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }

    /**
     * Volley cancels every queued request whose tag equals this one, and it rejects a null tag.
     */
    public void cancelPendingRequests(Object tag) {
        queue.cancelAll(tag);
    }
}
