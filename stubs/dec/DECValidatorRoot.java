// Stand-in for the host's dec.DECValidatorRoot, the validation engine: it parses a declaration with
// the JDK's SAX parser, checks element order, occurrences and attributes, and keeps the errors.
package dec;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot extends DefaultHandler {

    private static final SAXException STOP = new SAXException("stop");

    public Info _info;
    public int _extractValuesFlag;
    protected boolean _writeDB;
    public boolean _attributeOK;
    public long _integerValue;

    private DECTag[] _tags;
    private final Set<Long> _precedence = new HashSet<>();
    private String _namespace;
    private Object _params;

    private List<String> _errors;
    private Locator _locator;
    private int[] _occ;
    private final Deque<Integer> _open = new ArrayDeque<>();
    private int _lastId;
    private boolean _lastWasStart;
    private Attributes _attrs;
    private Object _attribList;
    private List<String> _attribRead;

    public abstract void initializareDocument();
    public abstract void finalizareDocument(Info info);
    public abstract int validareStartTag(int idx);
    public abstract int validareEndTag(int idx);
    protected abstract DECDbAccessRoot getDbAccess();
    protected abstract void endDeclaratie(int val);

    protected void init(DECTag[] tags, long[] precedence, String namespace) {
        _tags = tags;
        for (long p : precedence) _precedence.add(p);
        _namespace = namespace;
    }

    private static long step(int kind, int a, int b) {
        return ((long) kind << 32) | ((long) a << 16) | b;
    }

    public static long start(int a) { return step(0, a, 0); }
    public static long startStart(int a, int b) { return step(1, a, b); }
    public static long startEnd(int a, int b) { return step(2, a, b); }
    public static long endEnd(int a, int b) { return step(3, a, b); }
    public static long endStart(int a, int b) { return step(4, a, b); }

    static Object creeaza(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getParams() {
        if (_params == null) _params = creeaza(getClass().getPackageName() + ".ParametersImpl");
        return _params;
    }

    // valideaza un fisier si intoarce erorile gasite
    public List<String> parsare(String fisier) {
        _errors = new ArrayList<>();
        _occ = new int[_tags.length];
        _open.clear();
        _lastId = -1;
        initializareDocument();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new File(fisier), this);
        } catch (Exception e) {
            if (e != STOP)
                addError(1, "XML", e instanceof SAXParseException p ? "linia " + p.getLineNumber() : "", e.getMessage());
        }
        return _errors;
    }

    public void setDocumentLocator(Locator locator) {
        _locator = locator;
    }

    private void eroare(String code, String message) {
        addError(1, code, "linia " + _locator.getLineNumber(), message);
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        int id = -1;
        for (DECTag t : _tags) if (t._name.equals(localName) && _namespace.equals(uri)) id = t._id;
        if (id < 0) {
            eroare("STRUCTURA", "elementul " + qName + " nu este cunoscut");
        } else if (_tags[id]._maxOcc >= 0 && _occ[id] >= _tags[id]._maxOcc) {
            eroare("STRUCTURA", "elementul " + qName + " apare de mai mult de " + _tags[id]._maxOcc + " ori");
            id = -1;
        } else {
            long s = _lastId < 0 ? start(id) : _lastWasStart ? startStart(id, _lastId) : startEnd(id, _lastId);
            if (!_precedence.contains(s)) eroare("STRUCTURA", "elementul " + qName + " nu este permis in aceasta pozitie");
            _occ[id]++;
            _lastId = id;
            _lastWasStart = true;
            _attrs = attrs;
            validareStartTag(id);
            if (_extractValuesFlag == 2) throw STOP;
        }
        _open.push(id);
    }

    public void endElement(String uri, String localName, String qName) {
        int id = _open.pop();
        if (id < 0) return;
        long s = _lastWasStart ? endStart(id, _lastId) : endEnd(id, _lastId);
        if (!_precedence.contains(s)) eroare("STRUCTURA", "elementul " + qName + " nu se poate inchide in aceasta pozitie");
        _lastId = id;
        _lastWasStart = false;
        validareEndTag(id);
    }

    public void endDocument() {
        for (DECTag t : _tags)
            if (_occ[t._id] < t._minOcc)
                eroare("STRUCTURA", "elementul " + t._name + " trebuie sa apara de cel putin " + t._minOcc + " ori");
    }

    public void initializeAtribList(Object list) {
        _attribList = list;
        _attribRead = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public Object finalizeAttribCheck() {
        List<String> list = _attribList == null ? _attribRead : (List<String>) _attribList;
        for (int i = 0; i < _attrs.getLength(); i++)
            if (_attrs.getURI(i).isEmpty() && !list.contains(_attrs.getLocalName(i)))
                eroare("ATRIBUT", "atributul " + _attrs.getLocalName(i) + " nu este cunoscut");
        return _attribList == null ? list : null;
    }

    private void atributGresit(String name, String value, String message) {
        _attributeOK = false;
        eroare("ATRIBUT", "atributul " + name + " (" + value + ") " + message);
    }

    public String nextAttribute(String name, int size, int kind, int required) {
        _attribRead.add(name);
        _attributeOK = true;
        if (kind == 1) _integerValue = 0;
        String value = _attrs.getValue("", name);
        if (value != null && value.isBlank()) value = null;
        if (value == null) {
            if (required == 1) atributGresit(name, "", "este obligatoriu");
            return null;
        }
        if (size > 0 && value.length() > size) atributGresit(name, value, "are mai mult de " + size + " caractere");
        if (kind == 1) {
            try {
                _integerValue = Long.parseLong(value);
            } catch (NumberFormatException e) {
                atributGresit(name, value, "nu este numar intreg");
            }
        }
        return value;
    }

    private String verifica(String name, String value, boolean ok, String message) {
        if (_attributeOK && value != null && !ok) atributGresit(name, value, message);
        return value;
    }

    public String nextAttributeInInterval(long min, long max, String name, int size, int kind, int required) {
        String value = nextAttribute(name, size, kind, required);
        return verifica(name, value, _integerValue >= min && _integerValue <= max, "nu este in intervalul [" + min + ", " + max + "]");
    }

    public String nextAttributeInList(String[] list, String name, int size, int kind, int required) {
        String value = nextAttribute(name, size, kind, required);
        return verifica(name, value, Arrays.asList(list).contains(value), "nu este o valoare permisa");
    }

    public String nextAttributeInList(Long[] list, String name, int size, int kind, int required) {
        String value = nextAttribute(name, size, kind, required);
        return verifica(name, value, Arrays.asList(list).contains(_integerValue), "nu este o valoare permisa");
    }

    public String nextAttributeAsCif(String name, int required) {
        String value = nextAttribute(name, 13, 4, required);
        return verifica(name, value, value != null && cifValid(value), "nu este un cod fiscal valid");
    }

    // CUI: 2-10 cifre, cheia 753217532; CNP: 13 cifre, cheia 279146358279
    private static boolean cifValid(String cif) {
        if (!cif.matches("\\d{2,10}|\\d{13}")) return false;
        boolean cnp = cif.length() == 13;
        String cheie = cnp ? "279146358279" : "753217532";
        int n = cif.length() - 1, suma = 0;
        for (int i = 1; i <= n; i++) suma += (cif.charAt(n - i) - '0') * (cheie.charAt(cheie.length() - i) - '0');
        int control = cnp ? suma % 11 : suma * 10 % 11;
        if (control == 10) control = cnp ? 1 : 0;
        return control == cif.charAt(n) - '0';
    }

    public void addError(int severity, String code, String where, String message) {
        _errors.add(code + (where.isEmpty() ? "" : " " + where) + ": " + message);
    }

    public String fillParams(String text, Object[] values) {
        for (int i = 0; i < values.length; i++) text = text.replace("@" + i + "@", String.valueOf(values[i]));
        return text;
    }

    public String adjustString(String value) {
        return value == null ? "" : value.trim();
    }
}
