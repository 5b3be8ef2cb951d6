package app.security;

import java.io.IOException;
import java.security.GeneralSecurityException;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.googleapis.GoogleUtils;

public class SecureClientFactory {
    /**
     * Builds a client whose trust store comes from GoogleUtils; security and IO exceptions
     * reach the caller.
     */
    public static NetHttpTransport createSecureClient() throws GeneralSecurityException, IOException {
        return new NetHttpTransport.Builder()
                .trustCertificates(GoogleUtils.getCertificateTrustStore())
                .build();
    }
}
