/*
 * Checks GatewayTrustManager with two chains: one made of the gateway certificate loaded from a
 * resource, and one that puts a certificate from the test keystore in front of it.
 */
package com.jalrorio.oam.infomodel.communication.network;

import static org.junit.Assert.fail;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class GatewayTrustManagerTest {

    /** the device's own certificate is trusted; a foreign leaf is not, whatever follows it */
    @Test
    public void trustsAChainOnlyWhenItsLeafLeadsToTheGateway() throws Exception {
        X509Certificate gateway = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/certificate/gateway_public.cer"));
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(getClass().getResourceAsStream("/HTTPSFileServer/keystore"), "password".toCharArray());
        X509Certificate foreign = (X509Certificate) keyStore.getCertificate("server");
        GatewayTrustManager manager = new GatewayTrustManager();
        // No exception here means the chain is accepted.
        manager.checkServerTrusted(new X509Certificate[] {gateway}, "RSA");
        try {
            // The gateway certificate is still in this chain, yet a foreign leaf in first place
            // must make the check throw CertificateException.
            manager.checkServerTrusted(new X509Certificate[] {foreign, gateway}, "RSA");
            fail("a foreign leaf was trusted");
        } catch (CertificateException expected) {
        }
    }
}
