// Stand-in for the host's dec.DECDbAccessRoot: keeps the connection and reads a routine's results.
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class DECDbAccessRoot {

    protected Connection _connection;

    public String connectDB(Connection connection) {
        _connection = connection;
        return null;
    }

    protected String establishResults(CallableStatement cs, String type) throws SQLException {
        return establishResults(cs.getString(1), cs.getInt(2), type);
    }

    protected String establishResults(String message, int errType, String type) {
        if (errType > 1) LogTrace.log("eroare " + type + ": " + message, errType);
        return message;
    }
}
