/*
 * Performs a blocking HTTP GET and returns the response body as one string, or null if any step
 * fails. The status code of the last request is kept in a field. On Android a network call on the
 * main thread is rejected, so fetchUrl needs a background thread.
 */
package com.free.music.mp3.player.ui.settings;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {
    private int responseCode;

    String fetchUrl(String strUrl) {
        String data = null;
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Cast holds only for http and https URLs; other schemes throw and end in the catch
            // below.
            urlConnection = (HttpURLConnection) url.openConnection();
            // Setting URL connection method
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Url Response Code
            responseCode = urlConnection.getResponseCode();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            // Fetching data from url
            data = readStream(iStream);
            // The whole body goes to the debug log.
            Log.d("response", data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {    //Closing iStream and connection
            // Stream is closed before the connection is disconnected, each even when the fetch
            // failed.
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    private String readStream(InputStream inputStream) throws IOException {
        // available() is only an initial capacity hint and may be 0.
        StringBuilder sb = new StringBuilder(inputStream.available());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = "";
            // readLine strips line terminators and lines are joined without a separator, so the
            // result has no line breaks.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so fetchUrl's catch returns null instead of a partial body.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
