// Stand-in for the host program: loads daldabex.Validator and runs it on the files named on the
// command line; with --db JDBC_URL first, it loads them into that database.
package dec;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

public class Start {

    public static void main(String[] args) throws Exception {
        Connection connection = null;
        int i = 0;
        if (args.length > 1 && args[0].equals("--db")) {
            connection = DriverManager.getConnection(args[1]);
            i = 2;
        }
        ValidatorRoot validator = (ValidatorRoot) DECValidatorRoot.creeaza("daldabex.Validator");
        for (; i < args.length; i++) {
            Info info = new Info();
            List<String> erori = validator.validare(args[i], info, connection);
            System.out.println(args[i] + ": " + erori.size() + " erori");
            for (String e : erori) System.out.println("  " + e);
            if (connection != null || info._an == null) continue;
            for (Field f : Info.class.getDeclaredFields())
                if (f.getType() != java.util.Map.class) System.out.println("  " + f.getName() + " = " + f.get(info));
            info._valori.forEach((k, v) -> System.out.println("  " + k + " = " + (v instanceof String[] a ? String.join(", ", a) : v)));
        }
        if (connection != null) connection.close();
    }
}
