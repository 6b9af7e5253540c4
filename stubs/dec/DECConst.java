// Stand-in for the host's dec.DECConst: the interval bounds that the declarations use.
package dec;

public class DECConst {
    public static final long LONG_0 = 0L;
    public static final long LONG_15 = 999999999999999L;
    public static final long LONG_16 = 9999999999999999L;
    public static final long M_LONG_16 = -9999999999999999L;
}
