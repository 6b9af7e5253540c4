/*
 * Declares the parameter fields that data objects read, plus the declaration name taken from
 * Validator.
 */
package daldabex;

public abstract class Parameters {
    public static final String DECLARATION_name = Validator.DECLARATION_name;
    // parametri
    public int        _indexOfPair;
    public String[]   _naturaVeniturilor ;
    public String[]   _stat_R;
    public Long[]     _bazaLegala;
}
