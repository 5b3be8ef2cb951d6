package app.security;

import java.io.IOException;
import java.security.GeneralSecurityException;

import app.network.SecureHttpClient;
import app.trust.CertificateProvider;

public class SecureClientFactory {
    /**
     * Builds a client whose trust store comes from CertificateProvider; security and IO exceptions
     * reach the caller.
     */
    public static SecureHttpClient createSecureClient() throws GeneralSecurityException, IOException {
        return new SecureHttpClient.SecureHttpClientBuilder()
                .setTrustStore(CertificateProvider.getCertificateTrustStore())
                .build();
    }
}
