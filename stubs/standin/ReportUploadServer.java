// Stand-in for the debug-report upload server, which is not part of this project: a plain SFTP
// server (Apache MINA sshd) on the loopback interface that takes its one user with the password it
// is given and keeps the uploaded files under a local folder.
package standin;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public final class ReportUploadServer implements AutoCloseable {
    public final File root;
    private final SshServer server;

    /** Starts on a free port of localhost; user with password is the only login taken. */
    public ReportUploadServer(File root, String user, String password) throws IOException {
        this.root = root;
        new File(root, "TalroVex/Android").mkdirs();
        server = SshServer.setUpDefaultServer();
        server.setHost("localhost");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((name, given, session) -> user.equals(name) && password.equals(given));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    /** The file uploaded under this server path, e.g. "/TalroVex/Android/x.zip". */
    public File received(String path) {
        return new File(root, path);
    }

    @Override
    public void close() throws IOException {
        server.stop(true);
    }
}
