package daldabex.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot {

  static final String DEC_NAMESPACE     = "mfp:anaf:dgti:d207:declaratie:v1";

  static final int    ID_DECLARATIE207  = 0;
                                        
  static final int    ID_SECT_II        = 1;
  static final int    MAX_OCC_SECT_II   = 25;
  static final int    ID_BENEF          = 2;

  private static DECTag[] _taguri = {
                              new DECTag( "declaratie207",      ID_DECLARATIE207,       1,  1,  true),
                              new DECTag( "sect_II",            ID_SECT_II,             1, MAX_OCC_SECT_II,   false),
                              new DECTag( "benef",              ID_BENEF,               1, -1,   false),
                              };

  /**
   * Order rules between elements: root first, sect_II inside it, benef after sect_II,
   * and the root closing after a benef.
   */
  private static long[] _tabelPrecedenta = {
    start(ID_DECLARATIE207),
    startStart(ID_SECT_II, ID_DECLARATIE207),
    startEnd(ID_SECT_II, ID_SECT_II),
    startEnd(ID_BENEF, ID_SECT_II),
    startEnd(ID_BENEF, ID_BENEF),
    endEnd(ID_DECLARATIE207, ID_BENEF),
    endStart(ID_SECT_II, ID_SECT_II),
    endStart(ID_BENEF, ID_BENEF)
  };


   //instanta pentru accesul la baza de date
  private DbAccessImpl _dbObj = null;

  //instante pentru obiectele ce contin datele din fisierul xml
  Declaratie207           _declaratie207 = null;
  Sect_II[]             _sect_II = null;
  Benef              _benef = null;

  //contoare ce marcheaza aparitia elementelor
  int _cntSect_II,
      _cntBenef;

  //constructor
  public ValidatorImpl() {
    super();
    init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
  }

  //reinitializarea pentru folosirea multipla in apelarea validatorului pentru mai multe fisiere
  public void initializareDocument() {
    //initializari si (daca e cazul) alocari
    if (_declaratie207 == null) {

      _declaratie207 = new Declaratie207(this, null);
      // One Sect_II object is pre-allocated per allowed occurrence, so the tag table's limit of
      // MAX_OCC_SECT_II keeps _cntSect_II inside this array.
      _sect_II = new Sect_II[MAX_OCC_SECT_II];
      for (int i = 0; i < MAX_OCC_SECT_II; i++) _sect_II[i] = new Sect_II(this, _declaratie207);
      // A single Benef object is reused for every benef element, since its data is only inserted
      // at start and aggregated at end, not kept per occurrence.
      _benef = new Benef(this, _declaratie207);

    }
    else {

      // On later documents the existing objects are reset with setParams instead of being
      // allocated again.
      _declaratie207.setParams();
      for (int i = 0; i < MAX_OCC_SECT_II; i++) _sect_II[i].setParams();
      _benef.setParams();

    }
  }

  /**extragerea datelor prelucrate in obiectul de tip info (doar fara acces la baza de date);
     daca _extractValuesFlag este setat, se extrag numai datele de perioada */
  public void finalizareDocument(Info info)
  {
    // When a database access object exists, nothing is copied into info.
    if (_dbObj != null)  return;

    info._tipPerioada = "L";
    info._luna        = adjustString(_declaratie207._luna);
    // Monthly declaration: the period is filled from the month field, with type "L".
    info._perioada    = adjustString(_declaratie207._luna);
    info._an          = adjustString(_declaratie207._an);
    // Any non-zero _extractValuesFlag stops here, so only the period fields are returned.
    if (_extractValuesFlag != 0)  return;

    info._rec                 = adjustString(_declaratie207._d_rec);
    info._numeDeclar          = adjustString(_declaratie207._nume_declar);
    info._prenumeDeclar       = adjustString(_declaratie207._prenume_declar);
    info._functieDeclar       = adjustString(_declaratie207._functie_declar);
    info._cif                 = adjustString(_declaratie207._cui);
    info._adresa              = adjustString(_declaratie207._adresa);
    info._telefon             = adjustString(_declaratie207._telefon);
    info._fax                 = adjustString(_declaratie207._fax);
    info._mail                = adjustString(_declaratie207._mail);
    info._sumaControl         = adjustString(_declaratie207._totalPlata_A);

    info.setValue("cifSS",  adjustString(_declaratie207._cifSS));
    info.setValue("cuiS",   adjustString(_declaratie207._cuiS));
    info.setValue("den",    adjustString(_declaratie207._den));

    // The arrays are sized by the completed sect_II count, so zero occurrences give empty arrays,
    // never null.
    String[] tip_venit = new String[_cntSect_II];
    String[] nrben = new String[_cntSect_II];
    String[] Tscutit = new String[_cntSect_II];
    String[] Tbaza = new String[_cntSect_II];
    String[] Timp = new String[_cntSect_II];

    for (int i = 0; i < _cntSect_II; i++) {
      tip_venit[i] = adjustString(_sect_II[i]._tip_venit);
      nrben[i]     = adjustString(_sect_II[i]._nrben);
      Tscutit[i]   = adjustString(_sect_II[i]._Tscutit);
      Tbaza[i]     = adjustString(_sect_II[i]._Tbaza);
      Timp[i]      = adjustString(_sect_II[i]._Timp);
    }

    info.setValue("tip_venit", tip_venit);
    info.setValue("nrben",    nrben);
    info.setValue("Tscutit",  Tscutit);
    info.setValue("Tbaza",    Tbaza);
    info.setValue("Timp",     Timp);
  }

  //pregatirea instantei pentru accesul la baza de date
  protected DECDbAccessRoot getDbAccess()
  {
    _dbObj = new DbAccessImpl();
    return _dbObj;
  }

  /**dupa identificarea unui element, validatorul starteaza validarea efectiva, cu
     ajutorul metodei de mai jos; parametrul "idx" corespunde identificatorilor
     "ID_....." definiti mai sus pentru elementele din "_taguri"
  */
  public int validareStartTag(int idx)
  {
    switch (idx) {

      case ID_DECLARATIE207:
        // Counters are reset at the root start tag, so each document counts its own occurrences.
        _cntSect_II=0;
        _cntBenef=0;
        _declaratie207.initialization();
        _declaratie207.checkTag(Declaratie207.ID_INT_DECLARATIE207);
        // Flag value 1 is moved to 2 once the root element has been seen.
        if (_extractValuesFlag == 1)  _extractValuesFlag = 2;
        // The declaration row is inserted at start-tag time, before its child elements are
        // validated.
        if (_writeDB)                _dbObj.insertDeclaratie207(_declaratie207);
        break;

      case ID_SECT_II:
        // The current slot is _cntSect_II; it only advances at the end tag, so start and end of
        // one element use the same object.
        _sect_II[_cntSect_II].initialization();
        _sect_II[_cntSect_II].checkTag(Sect_II.ID_INT_SECT_II);
        if (_writeDB)  _dbObj.insertSect_II(_sect_II[_cntSect_II]);
        break;

      case ID_BENEF:
        _benef.initialization();
        _benef.checkTag(Benef.ID_INT_BENEF);
        if (_writeDB)  _dbObj.insertBenef(_benef);
        break;

    }
    return 0;
  }

  /**la sfarsitul elementului se face agregarea datelor lui si se incrementeaza
     contorul corespunzator
  */
  public int validareEndTag(int idx)
  {
    switch (idx) {
      case ID_DECLARATIE207:
        _declaratie207.aggregation(Declaratie207.ID_INT_DECLARATIE207);
        break;

      case ID_SECT_II:
        // Aggregation runs on the slot before the counter moves on; the next sect_II then uses a
        // fresh slot.
        _sect_II[_cntSect_II].aggregation(Sect_II.ID_INT_SECT_II);
        _cntSect_II++;
        break;

      case ID_BENEF:
        _benef.aggregation(Benef.ID_INT_BENEF);
        _cntBenef++;
        break;

    }
    return 0;
  }


  protected void endDeclaratie(int val) {
    // Only valid when getDbAccess has already created _dbObj.
    _dbObj.endDeclaratie(val);
  }

}
