package app.data;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The signed-in user's id, read from the user_id claim of the stored access token (a JWT).
 */
public final class UserPrefs {
    private UserPrefs() {}

    /**
     * -1 when no token is stored or it cannot be read.
     */
    public static int getUserId(SharedPreferences prefs) {
        String token = prefs.getString("access_token", null);
        if (token == null) return -1;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return -1;
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8)).optInt("user_id", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
