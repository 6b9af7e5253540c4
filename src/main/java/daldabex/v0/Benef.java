/*
 * Validates one beneficiary record and feeds it into the parent declaration. checkTag reads the
 * attributes in a fixed order through the shared validator, keeping each raw string, its integer
 * value where numeric, and an ok flag. aggregation then checks id and key uniqueness against the
 * lists held by the parent Declaratie207 and adds this record's count, base and tax into the
 * parent's per-type "Real" arrays. Declaratie207.aggregation later compares those arrays with the
 * figures Sect_II declared. initialization returns every field to null, 0 or false.
 */
package daldabex.v0;

import dec.DECConst;

public class Benef extends DataObjectRoot {

    public static final int TAG_COUNT = 1;
    public static final int ID_INT_BENEF = 0;

    String _id_inreg;
    long _id_inreg_f;
    boolean _id_inreg_ok;

    String _tip_venit1;
    boolean _tip_venit1_ok;

    String _den1;
    boolean _den1_ok;

    String _Stat_R;
    boolean _Stat_R_ok;

    String _cifR;
    boolean _cifR_ok;

    String _cifS;
    boolean _cifS_ok;

    String _baza1;
    long _baza1_f;
    boolean _baza1_ok;

    String _imp1;
    long _imp1_f;
    boolean _imp1_ok;

    String _Act_N;
    long _Act_N_f;
    boolean _Act_N_ok;


    public Benef(ValidatorImpl validator, DataObjectRoot parent) {
        super( validator,  parent,TAG_COUNT);
    }

    public void checkTag(int codTag){
        // initializareAtribute
        startValidation( codTag);

        // _integerValue and _attributeOK are read straight after the call they describe, before
        // the next nextAttribute call can change them; the same pattern repeats for every
        // attribute below.
        _id_inreg = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"id_inreg",0 , 1, 1);
        _id_inreg_f= _validator._integerValue;
        _id_inreg_ok=_validator._attributeOK;

        // tip_venit1 is checked against _params._naturaVeniturilor; aggregation parses it with
        // Integer.parseInt and uses it as an array index, so it only does so when this flag is
        // true.
        _tip_venit1 = _validator.nextAttributeInList( _params._naturaVeniturilor, "tip_venit1", 0x100, 4, 1);
        _tip_venit1_ok=_validator._attributeOK;

        _den1 = _validator.nextAttribute( "den1", 100, 4, 1);
        _den1_ok=_validator._attributeOK;

        _Stat_R = _validator.nextAttributeInList( _params._stat_R, "Stat_R", 0x100, 4, 1);
        _Stat_R_ok=_validator._attributeOK;

        // cifR and cifS may come back null; aggregation handles that by falling back through cifR,
        // cifS and den1 when it builds the uniqueness key.
        _cifR = _validator.nextAttributeAsCif( "cifR", 0);
        _cifR_ok=_validator._attributeOK;

        _cifS = _validator.nextAttribute( "cifS", 20, 4, 0);
        _cifS_ok=_validator._attributeOK;


        _baza1 = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"baza1",0 , 1, 1);
        _baza1_f= _validator._integerValue;
        _baza1_ok=_validator._attributeOK;

        _imp1 = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"imp1",0 , 1, 1);
        _imp1_f= _validator._integerValue;
        _imp1_ok=_validator._attributeOK;

        // Act_N is checked against the Long[] list _params._bazaLegala, and its integer value is
        // kept in _Act_N_f.
        _Act_N = _validator.nextAttributeInList(  _params._bazaLegala, "Act_N", 0, 1, 1);
        _Act_N_f= _validator._integerValue;
        _Act_N_ok=_validator._attributeOK;

        // Stores the attribute list the validator built for this tag, so startValidation can hand
        // it back next time.
        endValidation(codTag);


    }

    public void aggregation(int codTag){
        // The cast assumes the parent is a Declaratie207; any other parent throws
        // ClassCastException here.
        Declaratie207 dec = (Declaratie207) _parent;
        int tipVenit = 0;
        String cifR = null;
        // Nothing is checked or counted when tip_venit1 failed validation, because its number is
        // needed as the index into the parent's arrays.
        if( _tip_venit1_ok) {

            tipVenit=Integer.parseInt(_tip_venit1);

            // _id_inreg_f is boxed to Long for contains. A repeated id gets R27 and is not added
            // again, so a third copy also gets R27.
            if(dec._unicitateIdInreg.contains(_id_inreg_f)){
                // eroare
                _validator.addError(1, "R27", "", _validator.fillParams("Valoarea atributului id_inreg (@0@) trebuie sa fie unica in declaratie",new Object[]{_id_inreg}));

            }
            else {
                dec._unicitateIdInreg.add(_id_inreg_f);
            }
            // cheia de unicitate: cifR, altfel cifS, altfel den1
            cifR=_cifR;
            // When cifR, cifS and den1 are all null the key part becomes "???", so two such
            // records with the same tip_venit1 collide and the second one gets R28.
            if(cifR==null){
                cifR=_cifS;
                if(cifR==null){
                    cifR=_den1;
                    if(cifR==null){
                        cifR="???";
                    }
                }
            }
            // The key is plain concatenation with no separator, e.g. tip_venit1 "05" and cifR
            // "123" give "05123".
            String tvCifR=_tip_venit1 +cifR;
            // The first message is used when cifR itself was given; otherwise the message names
            // the fallback value that formed the key.
            if(dec._unicitateTipVenitCifR.contains(tvCifR)){
                // eroare
                if(_cifR != null)
                _validator.addError(1, "R28", "", _validator.fillParams("Perechea valorilor atributelor (tip_venit1 (@0@), cifR (@1@)) trebuie sa fie unica in declaratie",new Object[]{_tip_venit1,_cifR}));
                else
                _validator.addError(1, "R28", "", _validator.fillParams("Daca cifR este necompletat atunci perechea valorilor atributelor (tip_venit1 (@0@), cifS/den1 (@1@)) trebuie sa fie unica in declaratie",new Object[]{_tip_venit1,cifR}));

            }
            else {
                dec._unicitateTipVenitCifR.add(tvCifR);
            }

            // Types 12 to 21 must carry imp1 of 0. The rule only adds an error; counting below
            // still happens.
            if(tipVenit >=12 && tipVenit <=21 && _imp1_f != 0){
                // eroare
                        _validator.addError(1, "R34", "", _validator.fillParams("Daca atributul tip_venit1 (@0@) este in limitele 12 si 21 atunci atributul imp1 (@1@) trebuie sa fie 0",new Object[]{_tip_venit1,_imp1}));

            }


            // Totals are added even after R27, R28 or R34. For example, two records of type 3 with
            // baza1 100 and 250 leave _cntBenefReal[3] at 2 and _sumaBazaReal[3] at 350.
            dec._cntBenefReal[tipVenit]++;
            dec._sumaBazaReal[tipVenit]+=_baza1_f;
            dec._sumaImpReal[tipVenit]+=_imp1_f;
        }
    }

    public void initialization(){
            _id_inreg=null;
            _id_inreg_f=0;
            _id_inreg_ok=false;
            _tip_venit1=null;
            _tip_venit1_ok=false;
            _den1=null;
            _den1_ok=false;
            _Stat_R=null;
            _Stat_R_ok=false;
            _cifR=null;
            _cifR_ok=false;
            _cifS=null;
            _cifS_ok=false;
            _baza1=null;
            _baza1_f=0;
            _baza1_ok=false;
            _imp1=null;
            _imp1_f=0;
            _imp1_ok=false;
            _Act_N=null;
            _Act_N_f=0;
            _Act_N_ok=false;
    }

}
