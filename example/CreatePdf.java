// Does the host program's part, which can't be had here: reads a declaration XML into a dec.Info
// and has d300.PdfCreator write the PDF form.
// Use: CreatePdf declaratie.xml declaratie.pdf [atasament]

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import dec.Info;

public class CreatePdf {

  public static void main(String[] args) throws Exception {
    if(args.length < 2) {
      System.err.println("utilizare: CreatePdf fisier.xml fisier.pdf [atasament]");
      System.exit(2);
    }
    // Only the root element's attributes are read by the loop below, so nested elements and text
    // never reach the Info.
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
    Info info = new Info();
    NamedNodeMap attr = root.getAttributes();
    for(int i = 0; i < attr.getLength(); i++) {
      info.setValue(attr.item(i).getNodeName(), attr.item(i).getNodeValue());
    }
    // An attribute that the root lacks leaves its field null, because getValue returns null for a
    // key that was never set.
    info._cif = info.getValue("cui");
    info._denumire = info.getValue("den");
    info._adresa = info.getValue("adresa");
    info._telefon = info.getValue("telefon");
    info._fax = info.getValue("fax");
    info._mail = info.getValue("mail");
    info._an = info.getValue("an");
    info._luna = info.getValue("luna");
    info._sumaControl = info.getValue("totalPlata_A");
    info._numeDeclar = info.getValue("nume_declar");
    info._prenumeDeclar = info.getValue("prenume_declar");
    info._functieDeclar = info.getValue("functie_declar");

    // The optional third argument becomes the extra attachment. Success is signalled by an empty
    // string, not an exception, hence the length check.
    String err = new d300.PdfCreator().createPdf(info, args[1], args[0], args.length > 2 ? args[2] : null);
    if(err.length() > 0) {
      // A failed PDF exits with status 1, while bad usage above exits with status 2.
      System.err.println(err);
      System.exit(1);
    }
    System.out.println("PDF scris: " + new File(args[1]).getAbsolutePath());
  }
}
