/*
 * Sends one POST whose body is the plug-in name, version, id and nonce on four lines. The status
 * and id are kept for getReportData. The shared flag turns true only when a 200 reply's trimmed
 * body equals the expected answer.
 */
package bravimex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.Plugin;

// The licence check: one request to the licence server; the plug-in counts as licensed only after the server's positive
// answer. Any failure (no address, no connection, another status, another answer) leaves it unlicensed.
public final class LicenseChecker {
	/**
	 * Static and volatile, so the result of any checker's last run is what isValid returns on
	 * every thread.
	 */
	private static volatile boolean valid;

	private final Plugin plugin;
	private final String id;
	private final String nonce;
	private final String endpoint = LabelStrings.decode("");
	private String reportData = "";

	public LicenseChecker(Plugin plugin, String id, String nonce) {
		this.plugin = plugin;
		this.id = id;
		this.nonce = nonce;
	}

	public void check() throws IOException {
		// Cleared first, so any exception thrown below leaves the plug-in unlicensed.
		valid = false;
		HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write((plugin.getName() + "\n" + plugin.getDescription().getVersion() + "\n" + id + "\n" + nonce).getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		// Recorded before the status test, so a refused request still reports. For example, status
		// 403 with id "a1" gives "403/a1".
		reportData = status + "/" + id;
		if (status != HttpURLConnection.HTTP_OK) return;
		String answer;
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			answer = body.toString(StandardCharsets.UTF_8.name()).trim();
		}
		String positive = ChatStrings.decode("");
		// An empty expected answer never matches.
		valid = !positive.isEmpty() && answer.equals(positive);
	}

	public String getReportData() {
		return reportData;
	}

	public static boolean isValid() {
		return valid;
	}
}
