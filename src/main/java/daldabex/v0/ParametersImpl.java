/*
 * Fills the inherited value lists: the strings 01 through 25, the JDK's ISO two-letter country
 * codes, and the longs 1, 2 and 3.
 */
package daldabex.v0;

import daldabex.Parameters;

import java.util.Locale;

public class ParametersImpl extends Parameters {

    public ParametersImpl() {
        // tipurile de venit 01 - 25
        _naturaVeniturilor = new String[25];
        for (int i = 0; i < 25; i++) _naturaVeniturilor[i] = String.format("%02d", i + 1);
        _stat_R = Locale.getISOCountries();
        _bazaLegala = new Long[] {1L, 2L, 3L};
    }
}
