package com.obnetec.app.http;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * One HTTP request on an {@link HttpURLConnection}, built by chained calls: headers and timeouts
 * first, then a body ({@link #send} or multipart {@link #part}s), then the answer ({@link #code},
 * {@link #body}, {@link #receive}). Every I/O failure comes out as an unchecked
 * {@link HttpRequestException}.
 */
public class HttpRequest {

    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String BOUNDARY = "00content0boundary00";
    private static final String CRLF = "\r\n";

    private final HttpURLConnection connection;
    private OutputStream output;
    private boolean multipart;

    private HttpRequest(CharSequence url, String method) {
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(CharSequence url) {
        return new HttpRequest(url, "POST");
    }

    public static HttpRequest put(CharSequence url) {
        return new HttpRequest(url, "PUT");
    }

    private HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    /** Sets the Authorization header to the value as given, e.g. "Bearer &lt;token&gt;". */
    public HttpRequest authorization(String value) {
        return header("Authorization", value);
    }

    public HttpRequest basic(String name, String password) {
        byte[] credentials = (name + ':' + password).getBytes(Charset.forName(CHARSET_UTF8));
        return authorization("Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP));
    }

    public HttpRequest acceptJson() {
        return header("Accept", "application/json");
    }

    public HttpRequest contentType(String contentType) {
        return header("Content-Type", contentType);
    }

    public HttpRequest readTimeout(int timeout) {
        connection.setReadTimeout(timeout);
        return this;
    }

    private OutputStream openOutput() throws IOException {
        if (output == null) {
            connection.setDoOutput(true);
            output = connection.getOutputStream();
        }
        return output;
    }

    public HttpRequest send(CharSequence body) {
        try {
            openOutput().write(body.toString().getBytes(Charset.forName(CHARSET_UTF8)));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    private void startPart(String name, String fileName) throws IOException {
        if (!multipart) {
            multipart = true;
            contentType("multipart/form-data; boundary=" + BOUNDARY);
            openOutput().write(("--" + BOUNDARY + CRLF).getBytes(CHARSET_UTF8));
        } else {
            output.write((CRLF + "--" + BOUNDARY + CRLF).getBytes(CHARSET_UTF8));
        }
        StringBuilder disposition = new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            disposition.append("; filename=\"").append(fileName).append('"');
        }
        output.write((disposition + CRLF).getBytes(CHARSET_UTF8));
        if (fileName != null) {
            output.write(("Content-Type: application/octet-stream" + CRLF).getBytes(CHARSET_UTF8));
        }
        output.write(CRLF.getBytes(CHARSET_UTF8));
    }

    public HttpRequest part(String name, String value) {
        try {
            startPart(name, null);
            output.write(value.getBytes(CHARSET_UTF8));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public HttpRequest part(String name, String fileName, File part) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(part))) {
            startPart(name, fileName);
            copy(in, output);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /** Ends the request body, if one was started, so the answer can be read. */
    private void closeOutput() throws IOException {
        if (output != null) {
            if (multipart) {
                output.write((CRLF + "--" + BOUNDARY + "--" + CRLF).getBytes(CHARSET_UTF8));
            }
            output.close();
            output = null;
        }
    }

    public int code() {
        try {
            closeOutput();
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public boolean created() {
        return code() == HttpURLConnection.HTTP_CREATED;
    }

    public String message() {
        try {
            closeOutput();
            return connection.getResponseMessage();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /** The answer's stream: the error stream for 4xx/5xx answers. */
    private InputStream stream() throws IOException {
        InputStream stream = code() < HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getInputStream()
                : connection.getErrorStream();
        return stream != null ? stream : new ByteArrayInputStream(new byte[0]);
    }

    /** The answer's body as text, in the charset the answer names (UTF-8 when none). */
    public String body() {
        try (InputStream in = stream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return bytes.toString(charset());
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    private String charset() {
        String contentType = connection.getHeaderField("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset=")) {
                    return param.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return CHARSET_UTF8;
    }

    /** Writes the answer's body into the file. */
    public HttpRequest receive(File file) {
        try (InputStream in = stream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public void disconnect() {
        connection.disconnect();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** An I/O failure of a request, unchecked; its cause is the IOException. */
    public static class HttpRequestException extends RuntimeException {

        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }
}
