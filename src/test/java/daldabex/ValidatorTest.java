/*
 * Tests the declaration validator end to end on edited copies of the sample exemplu/d207.xml. Each
 * check applies text replacements to the sample, writes the result to a temp file, validates it,
 * and compares the error codes with an expected list. The codes are the text before the first
 * space or colon of each message. One Validator is reused for every call inside a test, which also
 * covers a missing file and malformed XML. The database check runs only when D207_DB_URL is set,
 * and it compares the row counts left by a load.
 */
package daldabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dec.Info;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ValidatorTest {

    /**
     * Verbatim copy of the sample's second sect_II element, used as a search text to move, insert
     * or remove elements around it; it must match the sample exactly, or fisier's assertion fails.
     */
    static final String SECT_13 = "<sect_II tip_venit=\"13\" nrben=\"1\" Tscutit=\"700\" Tbaza=\"0\" Timp=\"0\"/>";

    final Validator _validator = new Validator();

    // exemplul din README, cu perechile (text, inlocuire) aplicate
    static String fisier(String... inlocuiri) throws Exception {
        String xml = Files.readString(Path.of("exemplu/d207.xml"));
        // Arguments are (search, replacement) pairs applied in order, so later pairs see earlier
        // edits; an odd count makes inlocuiri[i + 1] throw.
        for (int i = 0; i < inlocuiri.length; i += 2) {
            assertTrue(xml.contains(inlocuiri[i]), inlocuiri[i]);
            xml = xml.replace(inlocuiri[i], inlocuiri[i + 1]);
        }
        Path p = Files.createTempFile("d207", ".xml");
        Files.writeString(p, xml);
        return p.toString();
    }

    List<String> erori(String... inlocuiri) throws Exception {
        return _validator.validare(fisier(inlocuiri), new Info(), null);
    }

    static List<String> coduri(List<String> erori) {
        // Keeps the text before the first space or colon: "R22: Pentru tip_venit ..." gives "R22",
        // and a message with neither character comes back whole.
        return erori.stream().map(e -> e.split("[ :]")[0]).toList();
    }

    void coduri(List<String> expected, String... inlocuiri) throws Exception {
        List<String> erori = erori(inlocuiri);
        assertEquals(expected, coduri(erori), erori.toString());
    }

    @Test
    void maiMulteFisiereCuAcelasiValidator() throws Exception {
        // The unedited sample is expected to pass before and after the failing files below, so
        // errors from one file must not carry into the next.
        coduri(List.of());
        coduri(List.of("R16"), "totalPlata_A=\"2353\"", "totalPlata_A=\"2354\"");
        assertEquals(List.of("XML"), coduri(_validator.validare("lipsa.xml", new Info(), null)));
        coduri(List.of("XML"), "</declaratie207>", "");
        coduri(List.of());
    }

    @Test
    void infoSiPerioada() throws Exception {
        Info info = new Info();
        assertEquals(List.of(), _validator.validare(fisier(), info, null));
        assertEquals("12", info._luna);
        assertEquals("2019", info._an);
        assertEquals("18590788", info._cif);
        assertEquals("2353", info._sumaControl);
        assertEquals("Exemplu SRL", info._valori.get("den"));
        // Repeated attributes come back as arrays in element order, with one entry for each of the
        // sample's two sect_II elements.
        assertEquals(List.of("01", "13"), List.of((String[]) info._valori.get("tip_venit")));
        assertEquals(List.of("1500", "0"), List.of((String[]) info._valori.get("Tbaza")));
        assertEquals(1, info._indexOfPair);
        // No version is expected to cover a 2015 period, so VERSIUNE is the only code, with no
        // rule codes after it.
        coduri(List.of("VERSIUNE"), "an=\"2019\"", "an=\"2015\"");
    }

    @Test
    void r19r20() throws Exception {
        coduri(List.of("R19", "R16"), SECT_13, "<sect_II tip_venit=\"01\" nrben=\"2\" Tscutit=\"0\" Tbaza=\"1500\" Timp=\"150\"/>" + SECT_13);
        // String.replace changes every occurrence of "2353", the sample's control total. Pairing
        // each numeric edit with a matching total edit (nrben 1 to 0 with 2353 to 2352) keeps R16
        // out, unlike editing totalPlata_A alone; this input expects R20 and then R21.
        coduri(List.of("R20", "R21"), "nrben=\"1\"", "nrben=\"0\"", "2353", "2352");
    }

    @Test
    void r21r22r23() throws Exception {
        coduri(List.of("R21"), "Tscutit=\"0\"", "Tscutit=\"5\"", "2353", "2358");
        coduri(List.of("R22"), "Tbaza=\"0\"", "Tbaza=\"5\"", "2353", "2358");
        coduri(List.of("R21"), "nrben=\"2\"", "nrben=\"3\"", "2353", "2354");
        coduri(List.of("R23"), "Timp=\"150\"", "Timp=\"140\"", "2353", "2343");
        List<String> erori = erori("tip_venit=\"01\"", "tip_venit=\"22\"", "tip_venit1=\"01\"", "tip_venit1=\"22\"",
                "Tbaza=\"1500\"", "Tbaza=\"1400\"", "2353", "2253");
        assertEquals(1, erori.size(), erori.toString());
        assertTrue(erori.get(0).startsWith("R22: Pentru tip_venit = 22 atributul Tbaza (1400)"), erori.get(0));
    }

    @Test
    void r27r28r34() throws Exception {
        coduri(List.of("R27"), "id_inreg=\"2\"", "id_inreg=\"1\"");
        List<String> erori = erori("cifS=\"DE12345\"", "cifR=\"1980101123452\"");
        assertEquals(1, erori.size(), erori.toString());
        assertTrue(erori.get(0).startsWith("R28: Perechea"), erori.get(0));
        erori = erori("cifR=\"1980101123452\"", "cifS=\"DE12345\"");
        assertEquals(1, erori.size(), erori.toString());
        assertTrue(erori.get(0).contains("cifS/den1 (DE12345)"), erori.get(0));
        coduri(List.of("R34"), "imp1=\"0\"", "imp1=\"5\"", "Timp=\"0\"", "Timp=\"5\"", "2353", "2358");
    }

    @Test
    void ordineSiNumarElemente() throws Exception {
        // Removes SECT_13 and its trailing newline, then reinserts it just before the closing root
        // tag; exactly two STRUCTURA errors are expected.
        coduri(List.of("STRUCTURA", "STRUCTURA"), SECT_13 + "\n", "", "</declaratie207>", SECT_13 + "</declaratie207>");
        StringBuilder sect = new StringBuilder();
        // t runs from 2 to 26 and skips 13, giving 24 elements: types 02 to 12, types 14 to 25,
        // and, for t = 26, a second 02 placed last.
        for (int t = 2; t <= 26; t++)
            if (t != 13) sect.append("<sect_II tip_venit=\"").append(String.format("%02d", t == 26 ? 2 : t)).append("\" nrben=\"1\" Tscutit=\"0\" Tbaza=\"0\" Timp=\"0\"/>");
        // Together with the sample's two sect_II elements this makes 26, one more than the limit
        // of 25 named in the expected message.
        List<String> erori = erori(SECT_13, SECT_13 + sect);
        List<String> structura = erori.stream().filter(e -> e.startsWith("STRUCTURA")).toList();
        assertEquals(1, structura.size(), erori.toString());
        assertTrue(structura.get(0).endsWith("elementul sect_II apare de mai mult de 25 ori"), structura.get(0));
        // The element over the limit is the repeated 02. Since no R19 is expected, that element
        // must not be checked further once it is rejected.
        assertTrue(!coduri(erori).contains("R19"), erori.toString());
    }

    @Test
    void atribute() throws Exception {
        // Nine edits that each break one attribute: den removed, nume_declar emptied, d_rec set to
        // 2, a 17-character telefon, Stat_R XX, Act_N 4, a wrong last digit in cui and cifR, and
        // an unknown foo.
        List<String> erori = erori("den=\"Exemplu SRL\"", "", "nume_declar=\"Popescu\"", "nume_declar=\"\"",
                "d_rec=\"0\"", "d_rec=\"2\"", "telefon=\"0211234567\"", "telefon=\"02112345678901234\"",
                "Stat_R=\"FR\"", "Stat_R=\"XX\"", "Act_N=\"2\"", "Act_N=\"4\"", "cui=\"18590788\"", "cui=\"18590787\"",
                "cifR=\"1980101123452\"", "cifR=\"1980101123453\"", "totalPlata_A", "foo=\"1\" totalPlata_A");
        String text = String.join("\n", erori);
        for (String s : new String[] {"den () este obligatoriu", "nume_declar () este obligatoriu",
                "d_rec (2) nu este in intervalul [0, 1]", "telefon (02112345678901234) are mai mult de 15 caractere",
                "Stat_R (XX) nu este o valoare permisa", "Act_N (4) nu este o valoare permisa",
                "cui (18590787) nu este un cod fiscal valid", "cifR (1980101123453) nu este un cod fiscal valid",
                "foo nu este cunoscut"})
            assertTrue(text.contains(s), s + " in " + text);
        assertEquals(9, erori.size(), text);
        assertTrue(coduri(erori).stream().allMatch("ATRIBUT"::equals), text);
    }

    @Test
    void incarcareInBazaDeDate() throws Exception {
        String url = System.getenv("D207_DB_URL");
        Assumptions.assumeTrue(url != null, "D207_DB_URL nu este setat");
        try (Connection con = DriverManager.getConnection(url)) {
            assertEquals(List.of(), _validator.validare(fisier(), new Info(), con));
            assertEquals("0 2 3", randuri(con));
            // A file with two errors is still loaded, and the newest row records nr_erori 2 with
            // the same sect_ii and benef counts.
            assertEquals(2, _validator.validare(fisier("2353", "2354", "id_inreg=\"2\"", "id_inreg=\"1\""), new Info(), con).size());
            assertEquals("2 2 3", randuri(con));
        }
    }

    // nr_erori, randurile sect_ii si benef ale ultimei declaratii
    static String randuri(Connection con) throws Exception {
        ResultSet rs = con.createStatement().executeQuery("SELECT nr_erori, "
                + "(SELECT count(*) FROM d207_loader.sect_ii s WHERE s.id_declaratie = d.id), "
                + "(SELECT count(*) FROM d207_loader.benef b WHERE b.id_declaratie = d.id) "
                + "FROM d207_loader.declaratie207 d ORDER BY id DESC LIMIT 1");
        rs.next();
        return rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3);
    }
}
