/*
 * Starts a FileServer on a temporary root directory and downloads from it with FtpTask, using the
 * credentials the server reports. It fetches one named file and the .log files of a directory,
 * then checks that a wrong password raises LoginError. The server is stopped in finally, so the
 * port is released even when an assertion fails.
 */
package com.jalrorio.oam.infomodel.common.utils.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.FileServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** lies outside FileServer's package, so it reads the credentials as any caller does */
public class FileServerDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** FileServer listens on its fixed port 8000; it has no setter for the port */
    @Test
    public void ftpTaskDownloadsFromTheFileServerWithItsCredentialsOnly() throws Exception {
        File root = folder.newFolder("root");
        new File(root, "logs").mkdir();
        // Each file holds its own relative path as its content, so the assertions can tell which
        // file arrived where.
        for (String name : new String[] { "one.txt", "logs/a.log", "logs/b.txt" }) {
            Files.write(new File(root, name).toPath(), name.getBytes());
        }
        File target = folder.newFolder("target");
        FileServer server = new FileServer();
        server.setRootDir(root);
        // start reports success as a boolean, so a failed start stops the test here before any
        // download.
        assertTrue(server.start());
        try {
            FileServer.Credentials credentials = server.getCredentials();
            // The port given here must match the server's fixed port 8000, or the connection
            // fails.
            FtpTask.forServer("localhost").withServerPort(8000).withCredentials(credentials.user, credentials.pass)
                    .downloadFile("one.txt").toFile(new File(target, "one.txt"))
                    .downloadFilesThatMatch("/logs", ".*\\.log").toDirectory(target).build().execute();
            assertEquals("one.txt", new String(Files.readAllBytes(new File(target, "one.txt").toPath())));
            assertEquals("logs/a.log", new String(Files.readAllBytes(new File(target, "a.log").toPath())));
            assertFalse(new File(target, "b.txt").exists());
            try {
                FtpTask.forServer("localhost").withServerPort(8000).withCredentials(credentials.user, "wrong")
                        .downloadFile("one.txt").toFile(new File(target, "two.txt")).build().execute();
                // Reaching this line means the login succeeded with the wrong password; the
                // expected path is the LoginError catch.
                throw new AssertionError("logged in with a wrong password");
            } catch (FtpTask.LoginError expected) {
            }
        } finally {
            server.stop();
        }
    }
}
