/*
 * Checks PdfCreator end to end by writing real PDFs into a JUnit temporary directory and reading
 * them back with OpenPDF's PdfReader, text extractor and form fields. Each test builds one
 * declaration with info(), varies a few values, and calls create(), which also writes the XML and
 * attachment files that get embedded. The tests check which form version is chosen for a period,
 * the text and fields the form rules produce, the embedded files, the CAEN lookup, and the error
 * strings returned instead of exceptions.
 */
package d300;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import dec.Info;

class PdfCreatorTest {
  @TempDir Path dir;

  /** A declaration as the host fills it, for the period an-luna. */
  private Info info(String an, String luna) {
    // Baseline values that regulileFormularului and eroriDeScriere override one at a time: monthly
    // return "L", flags "0", a blank successor, and every yes/no box "N".
    Info info = new Info();
    info._cif = "18547290";
    info._denumire = "ALIMENTARA ŞTEFĂNEŞTI S.R.L.";
    info._an = an;
    info._luna = luna;
    info.setValue("bifa_interne", "0");
    info.setValue("temei", "0");
    info.setValue("cuiSuccesor", " ");
    info.setValue("tip_decont", "L");
    info.setValue("caen", "4711");
    for(String k : new String[]{"bifa_cereale", "bifa_mob", "bifa_disp", "bifa_cons", "solicit_ramb"}) {
      info.setValue(k, "N");
    }
    info.setValue("R9_1", "120000");
    info.setValue("R69_1", "4321");
    return info;
  }

  /**
   * Rewrites the same two input files on each call. It returns PdfCreator's result, which is empty
   * on success and a message on failure.
   */
  private String create(Info info, String pdf) throws Exception {
    Path xml = Files.writeString(dir.resolve("d300.xml"), "<declaratie300/>");
    Path att = Files.writeString(dir.resolve("anexa.txt"), "anexa");
    return new PdfCreator().createPdf(info, dir.resolve(pdf).toString(), xml.toString(), att.toString());
  }

  private PdfReader read(String pdf) throws Exception {
    return new PdfReader(dir.resolve(pdf).toString());
  }

  private static String text(PdfReader r) throws Exception {
    StringBuilder s = new StringBuilder();
    // Pages are numbered from 1, so the loop runs up to getNumberOfPages inclusive.
    for(int i = 1; i <= r.getNumberOfPages(); i++) { s.append(new PdfTextExtractor(r).getTextFromPage(i)).append('\n'); }
    return s.toString();
  }

  @Test
  void declaratie2026DaFormularulV8() throws Exception {
    // A 2026 period must select the four-page form whose universalCode is D300_P9.0.0, with the
    // R9_1 amount printed on it.
    assertEquals("", create(info("2026", "3"), "v8.pdf"));
    PdfReader r = read("v8.pdf");
    assertEquals(4, r.getNumberOfPages());
    assertTrue(text(r).contains("120000"));
    AcroFields f = r.getAcroFields();
    assertEquals("D300_P9.0.0", f.getField("universalCode"));
    assertEquals("18547290", f.getField("cif"));
    assertEquals("ALIMENTARA ŞTEFĂNEŞTI S.R.L.", f.getField("denumire"));
    assertTrue(f.getField("CAEN").startsWith("4711 - Comert cu amanuntul in magazine nespecializate"));
    PdfArray files = r.getCatalog().getAsDict(PdfName.NAMES).getAsDict(PdfName.EMBEDDEDFILES).getAsArray(PdfName.NAMES);
    List<String> names = new ArrayList<String>();
    // The NAMES array alternates a file name and its file specification, so a step of 2 reads the
    // names only. They are sorted so the check does not depend on their order.
    for(int i = 0; i < files.size(); i += 2) { names.add(((PdfString) files.getPdfObject(i)).toUnicodeString()); }
    assertEquals(List.of("anexa.txt", "d300.xml"), names.stream().sorted().toList());
  }

  @Test
  void declaratie2025DaFormularulV7() throws Exception {
    // The month is given as "09". PdfCreatorRoot parses both parts as integers, so this period
    // resolves to 2025-09 and the D300_P8.0.0 form.
    assertEquals("", create(info("2025", "09"), "v7.pdf"));
    PdfReader r = read("v7.pdf");
    assertTrue(text(r).contains("4321"));
    assertEquals("D300_P8.0.0", r.getAcroFields().getField("universalCode"));
  }

  @Test
  void cautaCaen() {
    assertEquals("4711 - Comert cu amanuntul in magazine nespecializate, cu vanzare predominanta de produse alimentare, bauturi si tutun",
      Caen.cautaCaen("4711"));
    // A code with no title in caen.txt must come back unchanged, with no " - " suffix.
    assertEquals("4712", Caen.cautaCaen("4712"));
    assertNull(Caen.cautaCaen(null));
  }

  @Test
  void perioadaFaraFormular() throws Exception {
    String err = create(info("2024", "3"), "v5.pdf");
    // The message must show the period reformatted as yyyy-mm, so month "3" appears as 2024-03.
    assertTrue(err.contains("2024-03"), err);
    err = create(info("2010", "12"), "v0.pdf");
    assertTrue(err.contains("2010-12"), err);
    // "martie" is not a number, so Integer.parseInt fails and the result is the invalid-period
    // message.
    assertFalse(create(info("2026", "martie"), "x.pdf").isEmpty());
    // When no form serves the period, createPdf returns before any file is opened, so no PDF is
    // left behind.
    assertFalse(Files.exists(dir.resolve("v5.pdf")));
  }

  @Test
  void eroriDeScriere() throws Exception {
    Info info = info("2026", "1");
    info.setValue("bifa_interne", null);
    // A null flag must not escape as an exception. It comes back as text prefixed "eroare scriere
    // PDF:", naming the exception's class.
    assertTrue(create(info, "a.pdf").startsWith("eroare scriere PDF: java.lang.NumberFormatException"));
    info = info("2026", "1");
    info.setValue("bifa_cereale", null);
    assertTrue(create(info, "b.pdf").startsWith("eroare scriere PDF: java.lang.NullPointerException"));
    // The missing "lipsa" directory makes FileOutputStream fail inside createDoc, which reports
    // "eroare creare PDF:".
    String err = create(info("2026", "1"), "lipsa/c.pdf");
    assertTrue(err.startsWith("eroare creare PDF: "), err);
    // A missing XML makes attach fail in finalizeDoc, which reports "eroare atasare fisier:". With
    // attFile null, no second attachment is tried.
    err = new PdfCreator().createPdf(info("2026", "1"), dir.resolve("d.pdf").toString(), dir.resolve("lipsa.xml").toString(), null);
    assertTrue(err.startsWith("eroare atasare fisier: "), err);
  }

  @Test
  void regulileFormularului() throws Exception {
    // Baseline rules: "L" prints 301-lunar, the flags "0" leave their fields as a single space, a
    // blank successor hides the successor heading, and "N" prints NU.
    create(info("2026", "2"), "a.pdf");
    PdfReader r = read("a.pdf");
    String t = text(r);
    assertTrue(t.contains("301-lunar"));
    assertEquals(" ", r.getAcroFields().getField("bifa_interne"));
    assertEquals(" ", r.getAcroFields().getField("temei"));
    assertFalse(t.contains("COD FISCAL SUCCESOR"));
    assertTrue(t.matches("(?s).*plante tehnice\\s*NU.*"), t);

    // The opposite case: "T" prints 302-trimestrial, the flags give "X", a non-blank successor
    // shows the heading and fills cifS, and "D" prints DA.
    Info info = info("2026", "2");
    info.setValue("tip_decont", "T");
    info.setValue("bifa_interne", "1");
    info.setValue("temei", "2");
    info.setValue("cuiSuccesor", "RO123456");
    info.setValue("bifa_cereale", "D");
    create(info, "b.pdf");
    r = read("b.pdf");
    t = text(r);
    assertTrue(t.contains("302-trimestrial"));
    assertEquals("X", r.getAcroFields().getField("bifa_interne"));
    assertEquals("X", r.getAcroFields().getField("temei"));
    assertTrue(t.contains("COD FISCAL SUCCESOR"));
    assertEquals("RO123456", r.getAcroFields().getField("cifS"));
    assertTrue(t.matches("(?s).*plante tehnice\\s*DA.*telefoane mobile\\s*NU.*"), t);

    // "S" and "A" must map to their labels, while an unknown code such as Z9 is printed as given.
    String[][] tip = {{"S", "303-semestrial"}, {"A", "304-anual"}, {"Z9", "Z9"}};
    for(String[] c : tip) {
      info = info("2026", "2");
      info.setValue("tip_decont", c[0]);
      create(info, c[0] + ".pdf");
      assertTrue(text(read(c[0] + ".pdf")).matches("(?s).*Tip decont TVA\\s*" + c[1] + "\\s.*"), c[0]);
    }
  }
}
