// Stand-in for the host program's pdf.PdfCreatorRoot, which can't be had here: the class the host
// loads for a declaration picks, from the module's table, the form that serves the period and
// calls it.
package pdf;

import dec.Info;

public abstract class PdfCreatorRoot {
  private String _name;
  private String[] _dateVersionTable;

  /** name is the declaration's name and the package of its form classes; table rows read
   *  "yyyy-mm Pa.b.c d yyyy-mm-dd": first period, version, form number (the date is not used). */
  protected void initialize(String name, String[] table) {
    _name = name;
    _dateVersionTable = table;
  }

  public String createPdf(Info info, String pdfFile, String xmlFile, String attFile) {
    String perioada = info._an + "-" + info._luna;
    try {
      perioada = String.format("%04d-%02d", Integer.parseInt(info._an.trim()), Integer.parseInt(info._luna.trim()));
    } catch(RuntimeException e) {
      return "perioada invalida: " + perioada;
    }
    String[] rand = null;
    for(String r : _dateVersionTable) {
      String[] col = r.trim().split("\\s+");
      if(col[0].compareTo(perioada) <= 0) { rand = col; }
    }
    if(rand == null) { return "nu exista formular pentru perioada " + perioada; }
    PdfRoot pdf;
    try {
      pdf = (PdfRoot) Class.forName(_name + ".Pdf_v" + rand[2]).getDeclaredConstructor().newInstance();
    } catch(ReflectiveOperationException e) {
      return "nu exista formularul " + _name + " v" + rand[2] + " pentru perioada " + perioada;
    }
    info._version = rand[1];
    return pdf.createPdf(info, pdfFile, xmlFile, attFile);
  }
}
