/*
 * Validates one per-type summary section and records its declared figures in the parent
 * Declaratie207. checkTag reads tip_venit and four amounts. aggregation runs only when tip_venit
 * is valid and nrben was read. It checks nrben and type uniqueness, keeps Tscutit or Tbaza as the
 * declared base depending on the type, and adds all four amounts to the parent's _sumaControl.
 * initialization empties the fields.
 */
package daldabex.v0;

import dec.DECConst;

public class Sect_II extends DataObjectRoot {

    public static final int TAG_COUNT = 1;
    public static final int ID_INT_SECT_II = 0;

    String _tip_venit;
    boolean _tip_venit_ok;

    String _nrben;
    long _nrben_f;
    boolean _nrben_ok;

    String _Tscutit;
    long _Tscutit_f;
    boolean _Tscutit_ok;

    String _Tbaza;
    long _Tbaza_f;
    boolean _Tbaza_ok;

    String _Timp;
    long _Timp_f;
    boolean _Timp_ok;


    public Sect_II(ValidatorImpl validator, DataObjectRoot parent) {
        super( validator,  parent,TAG_COUNT);
    }

    public void checkTag(int codTag){
        // initializareAtribute
        startValidation( codTag);

        // tip_venit uses the same list as Benef's tip_venit1, so both index the same parent
        // arrays.
        _tip_venit = _validator.nextAttributeInList( _params._naturaVeniturilor, "tip_venit", 0x100, 4, 1);
        _tip_venit_ok=_validator._attributeOK;

        // All four amounts share the limits DECConst.LONG_0 and DECConst.LONG_15.
        _nrben = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"nrben",0 , 1, 1);
        _nrben_f= _validator._integerValue;
        _nrben_ok=_validator._attributeOK;

        _Tscutit = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"Tscutit",0 , 1, 1);
        _Tscutit_f= _validator._integerValue;
        _Tscutit_ok=_validator._attributeOK;

        _Tbaza = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"Tbaza",0 , 1, 1);
        _Tbaza_f= _validator._integerValue;
        _Tbaza_ok=_validator._attributeOK;

        _Timp = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"Timp",0 , 1, 1);
        _Timp_f= _validator._integerValue;
        _Timp_ok=_validator._attributeOK;

        endValidation(codTag);


    }

    public void aggregation(int codTag){
        // The cast assumes the parent is a Declaratie207; any other parent throws
        // ClassCastException here.
        Declaratie207 dec = (Declaratie207) _parent;

        int tipVenit = 0;
        if( _tip_venit_ok) {
            tipVenit=Integer.parseInt(_tip_venit);

            // If nrben failed validation, nothing is stored or added, not even the amounts.
            if(_nrben_ok) {
                // nrben of 0 or less gets R20 and is not stored in _cntBenef, but the amounts
                // below are still stored and summed.
                if(_nrben_f<=0) {
                    // eroare
                    _validator.addError(1, "R20", "", _validator.fillParams("atributul nrBen (@0@) trebuie sa fie strict > 0",new Object[]{_nrben}));
                } else if(dec._cntBenef[tipVenit]!=0) {
                    // eroare
                    _validator.addError(1, "R19", "", _validator.fillParams("atributul tip_venit (@0@) din sectiunea Sect_II trebuie sa fie unic pe declaratie",new Object[]{_tip_venit}));
                } else {
                    // Duplicate detection relies on _cntBenef holding a nonzero value only after
                    // an earlier section stored an nrben above 0. A second section of the same
                    // type gets R19, yet its base and Timp still replace the first one's below,
                    // while _sumaControl adds both.
                    dec._cntBenef[tipVenit]=_nrben_f;
                }

                // For types 12 to 21 the declared base is Tscutit and Tbaza must be 0; for other
                // types it is Tbaza and Tscutit must be 0. Errors do not stop the store.
                if(tipVenit >=12 && tipVenit <=21) {
                    if(_Tbaza_f != 0) {
                        // eroare
                        _validator.addError(1, "R22", "", _validator.fillParams("Daca atributul tip_venit (@0@) este in limitele 12 si 21 atunci atributul Tbaza (@1@) trebuie sa fie = 0",new Object[]{_tip_venit,_Tbaza}));
                    }

                    dec._sumaBaza[tipVenit]=_Tscutit_f;
                }
                else {
                    if(_Tscutit_f != 0) {
                        // eroare
                        _validator.addError(1, "R21", "", _validator.fillParams("Daca atributul tip_venit (@0@) nu este in limitele 12 si 21 atunci atributul Tscutit (@1@) trebuie sa fie = 0",new Object[]{_tip_venit,_Tscutit}));
                    }
                    dec._sumaBaza[tipVenit]=_Tbaza_f;
                }
                dec._sumaImp[tipVenit]=_Timp_f;


                // All four amounts are added whatever the type: nrben 2, Tscutit 0, Tbaza 1000 and
                // Timp 160 add 1162, which Declaratie207 checks against totalPlata_A.
                dec._sumaControl+=_nrben_f+_Tscutit_f+_Tbaza_f+_Timp_f;
            }
        }
    }

    public void initialization(){
            _tip_venit=null;
            _tip_venit_ok=false;
            _nrben=null;
            _nrben_f=0;
            _nrben_ok=false;
            _Tscutit=null;
            _Tscutit_f=0;
            _Tscutit_ok=false;
            _Tbaza=null;
            _Tbaza_f=0;
            _Tbaza_ok=false;
            _Timp=null;
            _Timp_f=0;
            _Timp_ok=false;

    }

}
