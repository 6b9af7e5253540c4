/*
 * Validates the declaration header and collects the totals its child sections report. checkTag
 * reads the header attributes. Sect_II.aggregation fills the declared arrays and _sumaControl, and
 * Benef.aggregation fills the uniqueness lists and the "Real" arrays. aggregation then compares
 * totalPlata_A with _sumaControl and each declared figure with its counted twin, so its result
 * reflects only children that aggregated before it. initialization clears all of this state along
 * with the header fields.
 */
package daldabex.v0;

import dec.DECConst;

import java.util.ArrayList;
import java.util.List;

public class Declaratie207 extends DataObjectRoot {

    public static final int TAG_COUNT = 1;
    public static final int ID_INT_DECLARATIE207 = 0;

    /**
     * Keys built by Benef from tip_venit1 plus cifR, or its fallback. ArrayList.contains scans
     * linearly, so n records cost about n squared comparisons in total.
     */
    List<String> _unicitateTipVenitCifR = new ArrayList<>();
    /**
     * id_inreg integer values already seen by Benef, used for the R27 uniqueness check.
     */
    List<Long> _unicitateIdInreg = new ArrayList<>();

    /**
     * Each array is indexed by income type number. Sect_II fills _cntBenef, _sumaBaza and
     * _sumaImp; Benef fills the matching Real arrays.
     */
    long[] _cntBenef = new long[26];
    long[] _cntBenefReal = new long[26];
    long[] _sumaBaza = new long[26];
    long[] _sumaBazaReal = new long[26];
    long[] _sumaImp = new long[26];
    long[] _sumaImpReal = new long[26];
    long _sumaControl =0;    // suma numarul de beneficiari, suma bazelor si suma impozitele de verificat cu totalPlata_A

    String _luna;
    long _luna_f;
    boolean _luna_ok;

    String _an;
    long _an_f;
    boolean _an_ok;

    String _d_rec;
    long _d_rec_f;
    boolean _d_rec_ok;

    String _cifSS;
    boolean _cifSS_ok;

    String _nume_declar;
    boolean _nume_declar_ok;

    String _prenume_declar;
    boolean _prenume_declar_ok;

    String _functie_declar;
    boolean _functie_declar_ok;

    String _cui;
    boolean _cui_ok;

    String _cuiS;
    boolean _cuiS_ok;

    String _den;
    boolean _den_ok;

    String _adresa;
    boolean _adresa_ok;

    String _telefon;
    boolean _telefon_ok;

    String _fax;
    boolean _fax_ok;

    String _mail;
    boolean _mail_ok;

    String _totalPlata_A;
    long _totalPlata_A_f;
    boolean _totalPlata_A_ok;

    public Declaratie207(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    }

    public void checkTag(int codTag) {
        // initializareAtribute
        startValidation( codTag);

        // Both bounds are 12L, so luna accepts only the value 12.
        _luna = _validator.nextAttributeInInterval( 12L,12L,"luna",0 , 1, 1);
        _luna_f = _validator._integerValue;
        _luna_ok = _validator._attributeOK;

        // an is checked against the limits 2016 and 2100.
        _an = _validator.nextAttributeInInterval( 2016L, 2100L, "an",  0,1, 1);
        _an_f = _validator._integerValue;
        _an_ok = _validator._attributeOK;

        // With _extractValuesFlag at 1, only luna and an are read, and the method returns before
        // endValidation, so no attribute list is stored for this tag.
        if (_validator._extractValuesFlag == 1) {
            return;
        }

        _d_rec = _validator.nextAttributeInInterval( 0L, 1L, "d_rec",  0,1, 1);
        _d_rec_f = _validator._integerValue;
        _d_rec_ok = _validator._attributeOK;

        _cifSS = _validator.nextAttributeAsCif("cifSS",0);
        _cifSS_ok = _validator._attributeOK;

        _nume_declar = _validator.nextAttribute("nume_declar", 75, 4, 1);
        _nume_declar_ok = _validator._attributeOK;

        _prenume_declar = _validator.nextAttribute("prenume_declar", 75, 4, 1);
        _prenume_declar_ok = _validator._attributeOK;

        _functie_declar = _validator.nextAttribute("functie_declar", 50, 4, 1);
        _functie_declar_ok = _validator._attributeOK;

        _cui = _validator.nextAttributeAsCif("cui", 1);
        _cui_ok = _validator._attributeOK;

        _cuiS = _validator.nextAttribute("cuiS", 20, 4, 0);
        _cuiS_ok = _validator._attributeOK;

        _den = _validator.nextAttribute("den", 200, 4, 1);
        _den_ok = _validator._attributeOK;

        _adresa = _validator.nextAttribute("adresa", 1000, 4, 1);
        _adresa_ok = _validator._attributeOK;

        _telefon = _validator.nextAttribute( "telefon", 15, 4, 0);
        _telefon_ok = _validator._attributeOK;

        _fax = _validator.nextAttribute( "fax", 15, 4, 0);
        _fax_ok = _validator._attributeOK;

        _mail = _validator.nextAttribute( "mail", 200, 4, 0);
        _mail_ok = _validator._attributeOK;

        // totalPlata_A uses the lower bound DECConst.M_LONG_16, unlike the LONG_0 lower bound used
        // for the child amounts.
        _totalPlata_A = _validator.nextAttributeInInterval(DECConst.M_LONG_16, DECConst.LONG_16,"totalPlata_A", 0, 1, 1);
        _totalPlata_A_f = _validator._integerValue;
        _totalPlata_A_ok = _validator._attributeOK;

        endValidation(codTag);
    }

    public void aggregation(int codTag){
        // validari care fac parte din această linie
       if(_totalPlata_A_f !=_sumaControl)
        _validator.addError(1,"R16","", _validator.fillParams("totalPlata_A (@0@) = Suma(nrben + Tscutit + Tbaza + Timp) (@1@)",new Object[]{_totalPlata_A, Long.toString(_sumaControl)}));
       // Type 0 is skipped; types 1 to 25 are compared. Labels pad single digits, so type 7 prints
       // as "07". A type with neither Sect_II nor Benef has zeros on both sides and raises
       // nothing.
       for(int i=1; i<_cntBenef.length;i++) {
           // For example, a Sect_II with nrben 3 but two Benef records of that type gives R21 with
           // 3 and 2. A Benef whose type has no Sect_II compares against 0 here and in the sums
           // below.
           if(_cntBenef[i] != _cntBenefReal[i]){
        _validator.addError(1,"R21","",_validator.fillParams("Pentru tip_venit = "+(i<10?"0":"")+ Integer.toString(i) + " atributul nrben (@0@) diferit de numarul de elemente benef"
                + " (@1@) avand acelasi tipVenit1",new Object[]{Long.toString(_cntBenef[i]),Long.toString(_cntBenefReal[i])}));
           }
           if(_sumaBaza[i] != _sumaBazaReal[i]){
        // For types 12 to 21 the compared Sect_II value is Tscutit, elsewhere it is Tbaza,
        // matching what Sect_II stored in _sumaBaza.
        _validator.addError(1,"R22","",_validator.fillParams("Pentru tip_venit = "+(i<10?"0":"") + Integer.toString(i)+ " atributul "+(i>=12 && i<=21?"Tscutit":"Tbaza")+" (@0@) diferit de suma valorilor"+" atributului baza1 din elementele benef"
                + " (@1@) avand acelasi tipVenit1",new Object[]{Long.toString(_sumaBaza[i]),Long.toString(_sumaBazaReal[i])}));
           }

           // The declared Timp is compared with the sum of imp1 over Benef records of the same
           // type.
           if(_sumaImp[i] != _sumaImpReal[i]){
        _validator.addError(1,"R23","",_validator.fillParams("Pentru tip_venit = "+(i<10?"0":"")+ Integer.toString(i)+ " atributul Timp (@0@) diferit de suma valorilor atributului imp1 din elementele benef"
                + " (@1@) avand acelasi tipVenit1",new Object[]{Long.toString(_sumaImp[i]),Long.toString(_sumaImpReal[i])}));
           }
       }
    }

    /**
     * Clears the lists and arrays the children fill, as well as the header. Without this, counts
     * from a previous declaration would carry into the next one's checks.
     */
    public void initialization() {
        _unicitateTipVenitCifR.clear();
        _unicitateIdInreg.clear();

        // Uses _cntBenef.length for all six arrays, which holds because each is created with 26
        // elements.
        for(int i=0; i<_cntBenef.length;i++) {
            _cntBenef[i]      = 0;
            _cntBenefReal[i]  = 0;
            _sumaBaza[i]      = 0;
            _sumaBazaReal[i]  = 0;
            _sumaImp[i]       = 0;
            _sumaImpReal[i]   = 0;
        }
        _sumaControl=0;

        _luna = null;
        _luna_f = 0;
        _luna_ok = false;
        _an = null;
        _an_f = 0;
        _an_ok = false;
        _d_rec = null;
        _d_rec_f = 0;
        _d_rec_ok = false;
        _cifSS = null;
        _cifSS_ok = false;
        _nume_declar = null;
        _nume_declar_ok = false;
        _prenume_declar = null;
        _prenume_declar_ok = false;
        _functie_declar = null;
        _functie_declar_ok = false;
        _cui = null;
        _cui_ok = false;
        _cuiS = null;
        _cuiS_ok = false;
        _den = null;
        _den_ok = false;
        _adresa = null;
        _adresa_ok = false;
        _telefon = null;
        _telefon_ok = false;
        _fax = null;
        _fax_ok = false;
        _mail = null;
        _mail_ok = false;
        _totalPlata_A = null;
        _totalPlata_A_f = 0;
        _totalPlata_A_ok = false;
    }

}
