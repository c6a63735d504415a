/*
 * Starts a local JDK HttpServer on a free loopback port that records the method, headers and body
 * of the last request and replies with a configured code and body. It then drives HttpRequest
 * through four calls: a JSON POST, a PUT with basic credentials and an error answer, a multipart
 * upload, and a GET received into a file. Both what the server saw and what the client read are
 * asserted.
 */
package com.obnetec.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestTest {

    private HttpServer server;
    private String url;
    /** What the server last received. */
    private String method, authorization, accept, contentType, body;
    /** What the server answers. */
    private int answerCode;
    private String answer;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, including the /api/v1/sync path the tests use.
        server.createContext("/", (HttpExchange exchange) -> {
            method = exchange.getRequestMethod();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            accept = exchange.getRequestHeaders().getFirst("Accept");
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = read(exchange.getRequestBody());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the count of UTF-8 bytes, not characters, so it matches exactly what
            // is written.
            exchange.sendResponseHeaders(answerCode, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The URL is built from the port the server actually bound.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/sync";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void postCarriesHeadersAndBodyAndReadsTheAnswer() {
        answerCode = 201;
        answer = "{\"saved\":true}";

        HttpRequest request = HttpRequest.post(url);
        // Each setter returns the request, so the headers chain before send writes the body.
        request.authorization("Bearer abc").acceptJson().contentType("application/json").send("{\"count\":3}");

        // created() is expected to be true for the 201 answer.
        assertTrue(request.created());
        assertEquals("{\"saved\":true}", request.body());
        assertEquals("POST", method);
        assertEquals("Bearer abc", authorization);
        assertEquals("application/json", accept);
        assertEquals("application/json", contentType);
        assertEquals("{\"count\":3}", body);
    }

    @Test
    public void putWithBasicCredentialsReadsAnErrorAnswer() {
        answerCode = 401;
        answer = "denied";

        HttpRequest request = HttpRequest.put(url).contentType("application/json");
        request.basic("a", "b");
        request.send("{}");

        // The 401 code and its body are still read, so an error answer does not stop the body from
        // being read.
        assertEquals(401, request.code());
        assertEquals("denied", request.body());
        assertEquals("PUT", method);
        // The header must be "Basic " followed by the encoding of the two credentials passed to
        // basic, compared with a fixed value.
        assertEquals("Basic YTpi", authorization);
        request.disconnect();
    }

    @Test
    public void multipartUploadSendsEachPartAndFileAnswerIsReceived() throws IOException {
        answerCode = 200;
        answer = "1234";
        File image = File.createTempFile("upload", ".jpg");
        File download = File.createTempFile("download", ".jpg");
        try {
            Files.write(image.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
            HttpRequest request = HttpRequest.post(url).authorization("Bearer t");
            // The three parts are sent in this order, which the expected body below reproduces.
            request.part("name", "cow.jpg");
            request.part("file", "file", image);
            request.part("lastModified", "99");

            // No explicit send is made: reading the body completes the multipart request, so the
            // server-side values checked next are filled only after this call.
            assertEquals("1234", request.body());
            assertEquals(200, request.code());
            assertTrue(contentType.startsWith("multipart/form-data; boundary="));
            // The boundary is everything after the first '=' of the content type.
            String boundary = contentType.substring(contentType.indexOf('=') + 1);
            // Each part opens with two dashes, the boundary and CRLF. The file part adds a
            // filename and an octet-stream content type. The body ends with the boundary wrapped
            // in dashes on both sides.
            assertEquals("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"name\"\r\n\r\ncow.jpg\r\n"
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\nJPEGDATA\r\n"
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"lastModified\"\r\n\r\n99\r\n"
                    + "--" + boundary + "--\r\n", body);

            // receive writes the answer body into the download file, with a read timeout of 5000
            // ms.
            assertEquals(200, HttpRequest.get(url).readTimeout(5000).authorization("Bearer t").receive(download).code());
            assertEquals("GET", method);
            assertEquals("1234", new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8));
        } finally {
            // The temporary files are deleted in finally, so they are removed even when an
            // assertion fails.
            image.delete();
            download.delete();
        }
    }
}
