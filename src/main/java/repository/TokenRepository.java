package repository;

import android.content.Context;

import com.draretra.lotto649germany.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.TokenRegistration;

/**
 * Sends token registrations to the app's backend, at the URL that R.string.token_registration_url
 * names: one synchronous JSON POST. Any answer but a 2xx one, or no answer, throws, so that the
 * caller keeps its previous token and retries.
 */
public class TokenRepository {

	private static final int TIMEOUT_MS = 10000;

	private final Context context;

	public TokenRepository(Context context) {
		this.context = context;
	}

	public void register(TokenRegistration registration) {
		HttpURLConnection connection = null;
		try {
			JSONObject body = new JSONObject()
					.put("oldToken", registration.getOldToken())
					.put("newToken", registration.getNewToken())
					.put("appCode", registration.getAppCode())
					.put("territoryCode", registration.getTerritoryCode());

			connection = (HttpURLConnection) new URL(context.getString(R.string.token_registration_url)).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}

			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("token registration refused: HTTP " + code);
			}
		}
		catch (IOException | JSONException e) {
			throw new IllegalStateException("token registration failed", e);
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
