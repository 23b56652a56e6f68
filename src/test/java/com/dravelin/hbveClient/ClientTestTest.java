/*
 * Runs ClientTest against the HBVEStubServer that HBVENettyClientTest starts, with System.out
 * captured so the test can count and match what ClientTest prints. Each test first writes face
 * files at the absolute paths ClientTest reads, then checks the printed lines.
 */
package com.dravelin.hbveClient;

import com.dravelin.constants.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class ClientTestTest {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        HBVENettyClientTest.startServer();
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void stopServer() {
        // Output is restored before the server stops, so anything printed while stopping reaches
        // the console rather than the captured buffer.
        System.setOut(stdout);
        HBVENettyClientTest.stopServer();
    }

    // the paths the program reads, written when they are not there
    static String image(String path, byte[] face) throws Exception {
        File file = new File(path);
        // An existing file is left as it is, so the content there, not the generated face, is what
        // gets compared.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), face);
        }
        return path;
    }

    @Test
    public void mainRunsThreeThreadsOfTenComparisons() throws Exception {
        image("/Users/sample/test/1.jpg", HBVENettyClientTest.face1);
        image("/Users/sample/test/2.jpg", HBVENettyClientTest.face2);
        // the arguments, not the default address, lead to the stand-in
        SystemConstants.NettyServerAddr = "127.0.0.2";
        ClientTest.main(new String[]{"127.0.0.1", String.valueOf(SystemConstants.NettyServerPort),
                "/Users/sample/test/1.jpg", "/Users/sample/test/2.jpg"});
        long end = System.currentTimeMillis() + 20000;
        // Splitting on the marker gives one more piece than there are matches, so 31 pieces means
        // 30 successful replies; the loop polls every 50 ms for up to 20 seconds while the replies
        // arrive.
        while (printed.toString().split("status:0, score:").length <= 30 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(31, printed.toString().split("status:0, score:").length);
    }

    @Test
    public void submitsOverPlainSocket() throws Exception {
        image("/Users/tester/test/1.jpg", HBVENettyClientTest.face1);
        image("/Users/tester/test/3.jpg", HBVENettyClientTest.face2);
        // The address and port come from the shared constants, whose port startServer set to the
        // stub server's free port.
        try (Socket socket = new Socket(SystemConstants.NettyServerAddr, SystemConstants.NettyServerPort)) {
            new ClientTest().submit_byte(socket);
        }
        // The whole output must be "1", a number and eight hex digits, with only whitespace after
        // them.
        assertTrue(printed.toString(), printed.toString().matches("(?s)1 \\d+ [0-9a-f]{8}\\s*"));
    }
}
