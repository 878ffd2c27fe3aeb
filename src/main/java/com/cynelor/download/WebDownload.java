/*
 * Fetches one URL over HTTP and writes the body to a stream, gunzipping it when asked and moving a
 * progress dialog as the bytes arrive.
 */
package com.cynelor.download;

import android.app.ProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class WebDownload {

    private String url;

    public WebDownload(String url) {
        this.url = url;
    }

    /**
     * Writes the body to out and closes it; an HTTP error status throws an IOException.
     */
    public void doGet(OutputStream out, boolean gzip, ProgressDialog progressDialog) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            if (progressDialog != null) {
                progressDialog.setMax(connection.getContentLength());
            }
            InputStream in = connection.getInputStream();
            if (gzip) {
                in = new GZIPInputStream(in);
            }
            byte[] buffer = new byte[1024];
            int total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                if (progressDialog != null) {
                    progressDialog.setProgress(total);
                }
            }
            in.close();
        } finally {
            out.close();
            connection.disconnect();
        }
    }
}
