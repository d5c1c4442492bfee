/*
 * Tests HttpClient.doPost against a JDK HttpServer on a free loopback port. Its handler records
 * the method, the Authorization header and the UTF-8 body of each request, then answers
 * "line1\nline2" with the status code given to start. A 200 answer must come back with each line
 * ended by CRLF, while other codes and a stopped server must give null.
 */
package com.lanvenex.hippy.update;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private String start(int code) throws Exception {
        // Port 0 lets the system pick a free port. The returned URL reads the actual port back
        // from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] body = "line1\nline2".getBytes();
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/u";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void postReturnsTheBodyOfA200() throws Exception {
        // Every line, the last included, comes back ending in \r\n.
        assertEquals("line1\r\nline2\r\n", HttpClient.doPost(start(200), "req ü", "sig"));
        // The third argument arrives as the Authorization header, and the non-ASCII body arrives
        // intact as UTF-8.
        assertEquals("[POST sig req ü]", seen.toString());
    }

    @Test
    public void otherAnswersAndNoServerGiveNull() throws Exception {
        String url = start(500);
        assertNull(HttpClient.doPost(url, "x", null));
        // A null third argument sends no Authorization header, so getFirst gives null.
        assertEquals("[POST null x]", seen.toString());
        // Once the server is stopped the connection fails, and doPost still returns null rather
        // than throwing.
        server.stop(0);
        assertNull(HttpClient.doPost(url, "x", ""));
    }
}
