/*
 * Holds fixed connection settings and turns them into a running transport. getTransportProtocol
 * wraps the connector from getSicConnector in a SicProtocol that uses the configured retry number.
 * Each call to getSicConnector builds a fresh factory and a new connector, so two calls give two
 * separately started connectors.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import com.jalrorio.oam.infomodel.communication.network.ConnectionProtocol;
import com.jalrorio.oam.infomodel.communication.network.SicConnectorFactory;
import com.jalrorio.oam.infomodel.communication.network.sic.SicConnector;
import com.jalrorio.oam.infomodel.communication.network.sic.SicProtocol;

import java.io.IOException;
import java.net.InetAddress;

public class ConnectionProperties {
    private final InetAddress address;
    private final int port;
    private final boolean isK3Test;
    private final boolean autoReconnect;
    private final boolean useSsl;
    private final int imiRetryNumber;

	public ConnectionProperties(InetAddress address, int port, boolean isK3Test, boolean autoReconnect,
                                int imiRetryNumber, boolean useSsl) {
        this.address = address;
        this.autoReconnect = autoReconnect;
        this.port = port;
        this.isK3Test = isK3Test;
        this.imiRetryNumber = imiRetryNumber;
        this.useSsl = useSsl;
    }
	
	public boolean isAutoReconnect() {
		return autoReconnect;
	}

	/**
	 * Any IOException from creating or starting the connector propagates to the caller, and in
	 * that case no SicProtocol is built.
	 */
	public ConnectionProtocol getTransportProtocol() throws IOException {
        return new SicProtocol(getSicConnector(), imiRetryNumber);
	}
	
    public SicConnector getSicConnector() throws IOException {
        SicConnectorFactory factory = new SicConnectorFactory();
        // The SSL and test flags go on the factory before createConnector, because the factory
        // reads them when it builds the connector.
        factory.setUseSsl(useSsl);
        factory.setK3Test(isK3Test);
        SicConnector connector = factory.createConnector(address, port);
        // The connector is started here, so the protocol always wraps a running connector.
        connector.start();
        return connector;
    }

    public boolean isK3Test() {
        return isK3Test;
    }
}
