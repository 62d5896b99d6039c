package com.velvono.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** A plain HTTP GET: DoGet (UTF-8) or DoGetLuanma(charset), then GetResponse. */
public class HttpToolkit {
    private final String mUrl;
    private String mResponse;

    public HttpToolkit(String url) {
        mUrl = url;
    }

    /** Fetches the page as UTF-8; the response is null when the fetch fails. */
    public void DoGet() {
        try {
            DoGetLuanma("utf-8");
        } catch (IOException e) {
            mResponse = null;
        }
    }

    /** Fetches the page and decodes it with charset (e.g. "gb2312" pages that read garbled as UTF-8). */
    public void DoGetLuanma(String charset) throws IOException {
        mResponse = new String(readBytes(mUrl, true), charset);
    }

    public String GetResponse() {
        return mResponse;
    }

    /** The page in charset, "" on any failure. Spaces and characters past ASCII in url are escaped. */
    public static String getHtml(String url, boolean useCaches, String charset) {
        try {
            StringBuilder escaped = new StringBuilder();
            for (char c : url.toCharArray()) {
                escaped.append(c > 127 || c == ' ' ? URLEncoder.encode("" + c, "UTF-8").replace("+", "%20") : "" + c);
            }
            return new String(readBytes(escaped.toString(), useCaches), charset);
        } catch (Exception e) {
            return "";
        }
    }

    /** The body of a GET of url; IOException on a network error or an HTTP error status. */
    static byte[] readBytes(String url, boolean useCaches) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(30000);
        con.setUseCaches(useCaches);
        try {
            return read(con.getInputStream());
        } finally {
            con.disconnect();
        }
    }

    /** All of in, which is closed after. */
    public static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
