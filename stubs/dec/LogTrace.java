// Stand-in for the host's dec.LogTrace: writes its messages to standard error.
package dec;

public class LogTrace {
    public static void log(String message, int level) {
        System.err.println("[" + level + "] " + message);
    }
}
