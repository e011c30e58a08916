package device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.AbstractCommand;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * The stand-in device's file system over FTP (Apache FtpServer, loopback only, one user): serves
 * /rom/meta_&lt;name&gt;.zip, its MO model as pdmeta (resource /meta/pdmeta.xml) zipped. NLST lists
 * full paths (/rom/meta_x.zip), as the device does; Apache FtpServer's own NLST lists bare names.
 */
public class DeviceFtp {

    private final FtpServer server;
    private final Listener listener;
    private final File metaZip;

    public DeviceFtp(InetAddress address, int port, String user, String password, String name) throws Exception {
        File home = Files.createTempDirectory("device-ftp").toFile();
        home.deleteOnExit();
        metaZip = new File(home, "rom/meta_" + name + ".zip");
        metaZip.getParentFile().mkdir();
        metaZip.getParentFile().deleteOnExit();
        metaZip.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(metaZip));
                InputStream pdmeta = DeviceFtp.class.getResourceAsStream("/meta/pdmeta.xml")) {
            zip.putNextEntry(new ZipEntry("pdmeta.xml"));
            pdmeta.transferTo(zip);
        }
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(address.getHostAddress());
        listenerFactory.setPort(port);
        listener = listenerFactory.createListener();
        serverFactory.addListener("default", listener);
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        serverFactory.getUserManager().save(account);
        CommandFactoryFactory commands = new CommandFactoryFactory();
        commands.addCommand("NLST", new FullPathNlst());
        serverFactory.setCommandFactory(commands.createCommandFactory());
        server = serverFactory.createServer();
        server.start();
    }

    /** the listening port (a free one when 0 was asked for) */
    public int getPort() {
        return listener.getPort();
    }

    /** the meta zip it serves */
    public File getMetaZip() {
        return metaZip;
    }

    public void stop() {
        server.stop();
    }

    /** NLST that names each entry by its full path */
    static class FullPathNlst extends AbstractCommand {

        @Override
        public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request)
                throws IOException, FtpException {
            session.resetState();
            StringBuilder names = new StringBuilder();
            // The argument is taken whole as a path. Apache FtpServer's own NLST parses list
            // options and a file-name pattern out of it, but no options or patterns are handled
            // here.
            FtpFile dir = session.getFileSystemView().getFile(request.hasArgument() ? request.getArgument() : ".");
            for (FtpFile file : dir.listFiles()) {
                names.append(file.getAbsolutePath()).append("\r\n");
            }
            session.write(new DefaultFtpReply(150, "Here comes the listing."));
            try {
                session.getDataConnection().openConnection().transferToClient(session.getFtpletSession(), names.toString());
                session.write(new DefaultFtpReply(226, "Listing sent."));
            } catch (Exception e) {
                session.write(new DefaultFtpReply(425, "Cannot send the listing."));
            } finally {
                session.getDataConnection().closeDataConnection();
            }
        }
    }
}
