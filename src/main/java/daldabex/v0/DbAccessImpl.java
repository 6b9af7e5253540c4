/*
 * Writes validated declaration data to a database through stored-procedure calls. connectDB
 * prepares one call per record kind, and each insert method binds a record's raw string fields and
 * runs the matching call. In every call, slot 1 is the VARCHAR return value and slot 2 an INTEGER
 * out value; inputs start at slot 3. The statement fields stay null until connectDB runs, so it
 * must come first. endDeclaratie runs the closing call with an int err and logs serious outcomes.
 */
package daldabex.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

public class DbAccessImpl extends DECDbAccessRoot {

    private  CallableStatement cstmtEndDeclaratie;

    private  CallableStatement cstmtDeclaratie207;
    private  CallableStatement cstmtSect_II;
    private  CallableStatement cstmtBenef;


    // conectare si pregatire apeluri
    @Override
    public String connectDB(Connection connection)
    {
        String ret=null;
        try {
            // The base result is kept as this method's return value even when it is non-null, and
            // the calls are still prepared on _connection from the base class.
            ret=super.connectDB( connection);
                cstmtEndDeclaratie = _connection.prepareCall("{? = call d207_loader.end_declaratie(?, ?)}");

                // 16 argument placeholders plus the return value give 17 slots, matching indexes 1
                // to 17 used in insertDeclaratie207.
                cstmtDeclaratie207 = _connection.prepareCall("{? = call d207_loader.insert_declaratie207(?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, ?)}");

                // Six argument placeholders plus the return value give 7 slots: outputs 1 and 2,
                // inputs 3 to 7 in insertSect_II.
                cstmtSect_II = _connection.prepareCall("{? = call d207_loader.insert_sect_II(?, ?, ?, ?, ?, ?)}");

                // Ten argument placeholders plus the return value give 11 slots: outputs 1 and 2,
                // inputs 3 to 11 in insertBenef.
                cstmtBenef = _connection.prepareCall("{? = call d207_loader.insert_benef(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

            }
        catch(Throwable ex)
            {
                // Any failure is returned as text instead of being thrown, so a non-null result
                // from connectDB may signal failure.
                ret= ex.toString();
            }
        return ret;
    }


    public String endDeclaratie(int err) {
        String str = null;
        int typeErr = 0;

        try {
            // The same statement object serves every call; slot 1 receives the message and slot 2
            // the type value that decides logging, and slot 3 carries err.
            cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
            cstmtEndDeclaratie.setInt(3, err);

            cstmtEndDeclaratie.execute();

            // The inner catch covers reading the outputs. A failure there, like one during
            // execute, sets typeErr to 4 and returns the exception text instead of the procedure's
            // message.
            try {
                str = cstmtEndDeclaratie.getString(1);
                typeErr= cstmtEndDeclaratie.getInt(2);
            } catch (Throwable ex) {
                typeErr = 4;
                str = ex.toString();
            }

        } catch (Throwable ex) {
            typeErr = 4;
            str = ex.toString();
        }

        // scriem eroarea in log
        if(typeErr > 1 ) {
            // Types 0 and 1 from the procedure are returned without logging. A caught exception
            // always sets 4, so it is always logged, including a null statement when connectDB
            // never ran.
            LogTrace.log("eroare endDeclaratie: "+str, 2);
        }
        return str;
    }

    public String insertDeclaratie207(Declaratie207 obj) {
        String type = "declaratie207";
        try {
            // Only raw strings are bound, including numeric fields such as _luna and
            // _totalPlata_A, so the procedure receives the text as read rather than the parsed _f
            // values.
            cstmtDeclaratie207.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtDeclaratie207.registerOutParameter(2, java.sql.Types.INTEGER);

                cstmtDeclaratie207.setString(3, obj._luna);
                cstmtDeclaratie207.setString(4, obj._an);
                cstmtDeclaratie207.setString(5, obj._d_rec);
                cstmtDeclaratie207.setString(6, obj._nume_declar);
                cstmtDeclaratie207.setString(7, obj._prenume_declar);
                cstmtDeclaratie207.setString(8, obj._functie_declar);
                cstmtDeclaratie207.setString(9, obj._cui);
                cstmtDeclaratie207.setString(10, obj._cuiS);
                cstmtDeclaratie207.setString(11, obj._den);
                cstmtDeclaratie207.setString(12, obj._adresa);
                cstmtDeclaratie207.setString(13, obj._telefon);
                cstmtDeclaratie207.setString(14, obj._fax);
                cstmtDeclaratie207.setString(15, obj._mail);
                cstmtDeclaratie207.setString(16, obj._totalPlata_A);
                cstmtDeclaratie207.setString(17, obj._cifSS);

            cstmtDeclaratie207.execute();

            // Success hands the executed statement to establishResults; the catch below passes the
            // exception text and 4 instead, the same value endDeclaratie uses for exceptions.
            return establishResults(cstmtDeclaratie207, type);

        } catch (Throwable ex) {

            // Catching Throwable also covers a null statement when connectDB has not run or
            // failed, so no exception leaves this method.
            return establishResults(ex.toString(), 4, type);
        }
    }

    public String insertSect_II(Sect_II obj) {
        String type = "sect_II";
        try {
            cstmtSect_II.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtSect_II.registerOutParameter(2, java.sql.Types.INTEGER);

                // Sect_II fields are bound in their attribute order, as raw strings, in slots 3 to
                // 7.
                cstmtSect_II.setString(3, obj._tip_venit);
                cstmtSect_II.setString(4, obj._nrben);
                cstmtSect_II.setString(5, obj._Tscutit);
                cstmtSect_II.setString(6, obj._Tbaza);
                cstmtSect_II.setString(7, obj._Timp);

            cstmtSect_II.execute();

            return establishResults(cstmtSect_II, type);

        } catch (Throwable ex) {
            return establishResults(ex.toString(), 4, type);
        }
    }

    public String insertBenef(Benef obj) {
        String type = "benef";
        try {
            cstmtBenef.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmtBenef.registerOutParameter(2, java.sql.Types.INTEGER);

                // Benef fields are bound in attribute order, as raw strings, in slots 3 to 11.
                cstmtBenef.setString(3, obj._id_inreg);
                cstmtBenef.setString(4, obj._tip_venit1);
                cstmtBenef.setString(5, obj._den1);
                cstmtBenef.setString(6, obj._Stat_R);
                cstmtBenef.setString(7, obj._cifR);
                cstmtBenef.setString(8, obj._cifS);
                cstmtBenef.setString(9, obj._baza1);
                cstmtBenef.setString(10, obj._imp1);
                cstmtBenef.setString(11, obj._Act_N);

            cstmtBenef.execute();

            return establishResults(cstmtBenef, type);

        } catch (Throwable ex) {

            // Failures return through establishResults with the exception text and 4, like the
            // other insert methods.
            return establishResults(ex.toString(), 4, type);
        }
    }

}
