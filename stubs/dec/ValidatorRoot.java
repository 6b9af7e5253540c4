// Stand-in for the host's dec.ValidatorRoot: picks the implementation for a declaration's period from
// the version table and runs it on one file, with or without a database.
package dec;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ValidatorRoot {

    private String _name;
    private String[][] _versiuni;
    private final Map<String, DECValidatorRoot> _implementari = new HashMap<>();
    private DECValidatorRoot _extractor;

    protected void initialize(String name, String[] rows) {
        _name = name;
        _versiuni = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) _versiuni[i] = rows[i].trim().split("\\s+");
    }

    private DECValidatorRoot implementare(String impl) {
        return (DECValidatorRoot) DECValidatorRoot.creeaza(getClass().getPackageName() + ".v" + impl + ".ValidatorImpl");
    }

    // valideaza un fisier; cu o conexiune, il si incarca in baza de date
    public List<String> validare(String fisier, Info info, Connection connection) {
        if (_extractor == null) _extractor = implementare(_versiuni[_versiuni.length - 1][2]);
        Info perioada = new Info();
        _extractor._info = perioada;
        _extractor._extractValuesFlag = 1;
        List<String> erori = _extractor.parsare(fisier);
        if (_extractor._extractValuesFlag != 2) return erori;
        _extractor.finalizareDocument(perioada);
        String per = perioada._an + "-" + (perioada._luna.length() == 1 ? "0" : "") + perioada._luna;
        String[] rand = null;
        for (String[] r : _versiuni) if (r[0].compareTo(per) <= 0) rand = r;
        if (rand == null) return List.of("VERSIUNE: nu exista o versiune " + _name + " pentru perioada " + per);

        DECValidatorRoot impl = _implementari.computeIfAbsent(rand[2], this::implementare);
        impl._info = info;
        info._indexOfPair = Integer.parseInt(rand[3]);
        impl._writeDB = connection != null;
        if (connection == null) {
            erori = impl.parsare(fisier);
            impl.finalizareDocument(info);
            return erori;
        }
        String eroare = impl.getDbAccess().connectDB(connection);
        if (eroare != null) return List.of("DB: " + eroare);
        erori = impl.parsare(fisier);
        impl.endDeclaratie(erori.size());
        return erori;
    }
}
