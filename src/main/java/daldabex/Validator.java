/*
 * Sets up the base validator for this declaration by passing its name and a table of version
 * strings to initialize in the constructor.
 */
package daldabex;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot {

    public static final String DECLARATION_name = "d207";

    private static String[]  _dateVersionTable = {
        "2016-12 J1.4.0 0 0 2018-02-27",
        "2016-12 J1.5.0 0 1 2019-01-11",
    };

    public Validator() {
        super();
        initialize(DECLARATION_name, _dateVersionTable);
    }

}
