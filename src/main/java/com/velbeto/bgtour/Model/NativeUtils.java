package com.velbeto.bgtour.Model;

/**
 * The site URL and API key the app talks to. They are settings (system properties shared with the
 * replacement backend in stubs/), pointing at this machine unless set otherwise.
 */
public final class NativeUtils {
    public static final String SITE_URL_PROPERTY = "bgtour.site.url";
    public static final String API_KEY_PROPERTY = "bgtour.api.key";

    private NativeUtils() {}

    public static String getWebsiteURL() {
        return System.getProperty(SITE_URL_PROPERTY, "http://127.0.0.1:8080");
    }

    public static String getApiKey() {
        return System.getProperty(API_KEY_PROPERTY, "local-api-key");
    }
}
