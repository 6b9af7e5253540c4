// Stand-in for the host's dec.DECTag: one element of a declaration and how often it may occur.
package dec;

public class DECTag {
    public final String _name;
    public final int _id;
    public final int _minOcc;
    public final int _maxOcc;
    public final boolean _root;

    public DECTag(String name, int id, int minOcc, int maxOcc, boolean root) {
        _name = name;
        _id = id;
        _minOcc = minOcc;
        _maxOcc = maxOcc;
        _root = root;
    }
}
