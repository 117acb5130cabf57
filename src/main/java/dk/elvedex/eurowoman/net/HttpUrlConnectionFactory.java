package dk.elvedex.eurowoman.net;

import com.google.common.io.CharStreams;

import dk.elvedex.eurowoman.ViewerException;
import dk.elvedex.eurowoman.ViewerExceptionCode;
import dk.elvedex.eurowoman.configuration.SettingsService;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connections to the publisher's server, whose address the settings give (Server/Url).
 */
@Singleton
public class HttpUrlConnectionFactory {
    @Inject SettingsService _settingsService;

    @Inject
    public HttpUrlConnectionFactory() {
    }

    /**
     * The absolute URL of a path on the server; an absolute URL stays as it is.
     */
    public URL resolve(String path) throws IOException {
        return new URL(new URL(_settingsService.getString("Server/Url")), path);
    }

    /**
     * Sends a GET, or a POST of the form when there is one, and returns the connection with the
     * response ready to read. A server that can't be reached throws NETWORK_UNAVAILABLE, a 401 or
     * 403 INVALID_CREDENTIALS, any other status outside 2xx BAD_RESPONSE.
     */
    public HttpURLConnection request(String path, Map<String, String> form) throws ViewerException {
        int status;
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) resolve(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (form != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
        } catch (IOException e) {
            throw new ServerException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "Can't reach " + path, e);
        }
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new ServerException(ViewerExceptionCode.INVALID_CREDENTIALS, "Refused: " + path, null);
        }
        if (status / 100 != 2) {
            throw new ServerException(ViewerExceptionCode.BAD_RESPONSE, "Status " + status + " for " + path, null);
        }
        return connection;
    }

    /**
     * The JSON object the connection's response holds.
     */
    public static JSONObject readJson(HttpURLConnection connection) throws IOException, JSONException {
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(CharStreams.toString(reader));
        }
    }

    /**
     * A failed exchange with the server.
     */
    public static class ServerException extends ViewerException {
        private static final long serialVersionUID = 1L;

        public ServerException(ViewerExceptionCode code, String message, Throwable cause) {
            super(code, message, cause);
        }
    }
}
