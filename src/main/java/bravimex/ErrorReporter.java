package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.LogLevel;

import io.sentry.SentryClient;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

import java.util.logging.Level;

// Reports a problem when made: to the plug-in's log (standard error while there is no plug-in yet), and a BUG with its
// throwable also to the error-tracking client.
public final class ErrorReporter {
	// extra data sent along with each BUG report
	public static String extraInfo = "";

	public ErrorReporter(String message, Throwable throwable, LogLevel level) {
		EpicWorldGenerator plugin = EpicWorldGenerator.getInstance();
		// Before the plug-in exists, or while it has no logger, the report goes to standard error
		// instead.
		if (plugin != null && plugin.getLogger() != null) {
			// BUG is logged as SEVERE and every other level as WARNING.
			plugin.getLogger().log(level == LogLevel.BUG ? Level.SEVERE : Level.WARNING, level + ": " + message, throwable);
		} else {
			System.err.println(level + ": " + message);
			if (throwable != null) throwable.printStackTrace();
		}
		SentryClient client = EpicWorldGenerator.getSentryClient();
		// Only a BUG that carries a throwable is sent, and only once the tracking client exists.
		if (level == LogLevel.BUG && throwable != null && client != null) {
			client.sendEvent(new EventBuilder().withMessage(message).withLevel(Event.Level.ERROR)
					.withExtra("extraInfo", extraInfo).withSentryInterface(new ExceptionInterface(throwable)));
		}
	}
}
