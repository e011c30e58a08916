package com.jalrorio.oam.infomodel.communication.network;

import com.google.common.base.Throwables;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trusts a server when any certificate it presents verifies against the public key of the bundled
 * gateway certificate.
 */
class GatewayTrustManager implements X509TrustManager {

    private static final Logger LOG = LoggerFactory
            .getLogger(GatewayTrustManager.class);
    private static final String GATEWAY_CERTIFICATE_PATH = "/certificate/gateway_public.cer";
    /**
     * Loaded once at class initialisation. A CertificateException is rethrown unchecked and fails
     * the initialisation.
     */
    private static final X509Certificate GATEWAY_CERTIFICATE = loadCertificate();

    private static X509Certificate loadCertificate() {
        InputStream certificateStream = GatewayTrustManager.class
                .getResourceAsStream(GATEWAY_CERTIFICATE_PATH);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(certificateStream);
        } catch (CertificateException e) {
            throw Throwables.propagate(e);
        } finally {
            IOUtils.closeQuietly(certificateStream);
        }
    }

    public void checkClientTrusted(
            java.security.cert.X509Certificate[] certificates, String authType)
            throws CertificateException {
    }

    public void checkServerTrusted(
            java.security.cert.X509Certificate[] certificates, String authType)
            throws CertificateException {
        // Stops at the first certificate that verifies. Null entries are skipped, and an empty
        // array ends in CertificateException.
        for (java.security.cert.X509Certificate certificate : certificates) {
            if (certificate != null) {
                try {
                    certificate.verify(GATEWAY_CERTIFICATE.getPublicKey());
                    return;
                } catch (GeneralSecurityException e) {
                    LOG.debug("Server's certificate verification failed.", e);
                }
            }
        }

        throw new CertificateException("Untrusted server's certificate.");
    }

    /**
     * An empty array, so no issuers are advertised.
     */
    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return new java.security.cert.X509Certificate[0];
    }
}
