// Stand-in for the app's server: one endpoint of the server stand-in.
package recruitserver;

/** Answers one request. Runs while holding the server's lock, so handlers need no locking. */
public interface Handler {
	Answer handle(Req req) throws Exception;
}
