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
 * Trusts a server when its chain leads from the leaf to the bundled gateway certificate: each
 * certificate, within its validity, is signed by the next one, until one is signed by the gateway's
 * key.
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
        // Starts at the leaf and stops at the first certificate that the gateway signed. A
        // certificate that the gateway did not sign must be signed by the next one, and an empty
        // array or a broken chain ends in CertificateException.
        for (int i = 0; i < certificates.length; i++) {
            java.security.cert.X509Certificate certificate = certificates[i];
            certificate.checkValidity();
            try {
                certificate.verify(GATEWAY_CERTIFICATE.getPublicKey());
                return;
            } catch (GeneralSecurityException e) {
                LOG.debug("Server's certificate verification failed.", e);
            }
            if (i + 1 == certificates.length) {
                break;
            }
            try {
                certificate.verify(certificates[i + 1].getPublicKey());
            } catch (GeneralSecurityException e) {
                break;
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
