/*
 * Base for the declaration's data objects. It holds the validator, the Parameters object that
 * validator supplies, and the parent link. It keeps one attribute list per tag, which
 * startValidation hands to the validator and endValidation stores back.
 */
package daldabex.v0;

import daldabex.Parameters;

public abstract class DataObjectRoot {

    ValidatorImpl _validator;
    Parameters _params;

    DataObjectRoot _parent;

    Object[]  _attribFullList;

    // constructor
    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int tagCount) {
        _validator = validator;
        _parent = parent;
        // setParams dereferences _validator, so it must run after the assignment above and needs a
        // non-null validator.
        setParams();

        // A tagCount of 0 is raised to 1, so index 0 always exists for startValidation and
        // endValidation.
        if (tagCount == 0) tagCount = 1;
        _attribFullList = new Object[tagCount];
        for(int i = 0; i < tagCount;i++) {
            _attribFullList[i] = null;
        }
    }

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
        this(validator, parent, 1);
    }

    protected void startValidation(int idTag){
        _validator.initializeAtribList(_attribFullList[idTag]);
    }

    protected void endValidation(int idTag){
       Object fullList = _validator.finalizeAttribCheck();
       // A null result leaves the earlier list for that tag in place. idTag must be below the tag
       // count, or the array access throws.
       if( fullList != null)
        _attribFullList[idTag] = fullList;
    }

    public void setParent(DataObjectRoot parent){
        _parent = parent;
    }

    // copiere parametri din info pentru acces rapid
    public void setParams(){
        // Casts the validator's params to Parameters and copies _info._indexOfPair into that same
        // object.
        _params = (Parameters) _validator.getParams();
        // parametri
        _params._indexOfPair      = _validator._info._indexOfPair;
    }
}
