// Stand-in for the host's dec.Info: the values that a validation hands back to the host.
package dec;

import java.util.LinkedHashMap;
import java.util.Map;

public class Info {
    public String _tipPerioada, _luna, _perioada, _an, _rec, _numeDeclar, _prenumeDeclar, _functieDeclar,
                  _cif, _adresa, _telefon, _fax, _mail, _sumaControl;
    public int _indexOfPair;
    public final Map<String, Object> _valori = new LinkedHashMap<>();

    public void setValue(String name, String value) {
        _valori.put(name, value);
    }

    public void setValue(String name, String[] values) {
        _valori.put(name, values);
    }
}
