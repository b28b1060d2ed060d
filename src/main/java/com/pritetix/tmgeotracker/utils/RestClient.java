package com.pritetix.tmgeotracker.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP client for background threads: Execute sends the request to the URL as given,
 * then getResponse holds the body (null until a request succeeds).
 */
public class RestClient {
    private static final int TIMEOUT = 10000;
    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void Execute(RequestMethod method) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            response = stringBuilder.toString();
        } finally {
            conn.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
