package app.data;

import android.content.Context;
import android.util.Log;

/**
 * Records which endpoint failed, with a running count per endpoint in the app's prefs.
 */
public final class ErrorLogger {
    private ErrorLogger() {}

    public static void log(Context context, String endpoint) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("ErrorLog", Context.MODE_PRIVATE);
        int count = prefs.getInt(endpoint, 0) + 1;
        prefs.edit().putInt(endpoint, count).apply();
        Log.e("ErrorLogger", endpoint + " failed (" + count + ")");
    }
}
