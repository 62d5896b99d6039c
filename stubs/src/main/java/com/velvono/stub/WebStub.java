// Stand-in for the web sites the app reads: a local HTTP server (for use as http.proxyHost/http.proxyPort)
// that serves files from a folder. A request for http://HOST/PATH?QUERY is answered with the file
// FOLDER/HOST/PATH?QUERY, where HOST has no port, PATH and QUERY are decoded, "?QUERY" is left out when
// there is no query, and each of \ : * ? " < > | is replaced by _ (so /list.php?page=1 -> list.php_page=1;
// "/" stays a folder separator). A name ending in "/" gets index.html. No such file (or a name with ".."): 404.
// Start: java -cp CLASSES com.velvono.stub.WebStub PORT FOLDER, or WebStub.start(port, folder) in a test.
package com.velvono.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class WebStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("WebStub on port " + server.getAddress().getPort() + " serving " + args[1]);
    }

    /** Starts the server on the loopback address (port 0 picks a free one); stop it with stop(0). */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> serve(ex, folder));
        server.start();
        return server;
    }

    /** The file that answers uri, sent with the given Host header. */
    public static File fileFor(File folder, URI uri, String hostHeader) {
        String host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceAll(":\\d*$", "");
        String name = uri.getPath() + (uri.getRawQuery() != null ? "?" + uri.getQuery() : "");
        name = name.replaceAll("[\\\\:*?\"<>|]", "_");
        if (name.endsWith("/")) {
            name += "index.html";
        }
        return name.contains("..") ? null : new File(new File(folder, host), name);
    }

    private static void serve(HttpExchange ex, File folder) throws IOException {
        File f = fileFor(folder, ex.getRequestURI(), ex.getRequestHeaders().getFirst("Host"));
        boolean found = f != null && f.isFile();
        System.err.println("WebStub " + (found ? 200 : 404) + " " + ex.getRequestURI() + " -> " + f);
        if (!found) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(f.toPath());
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        ex.close();
    }
}
