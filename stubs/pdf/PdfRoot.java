// Stand-in for the host program's pdf.PdfRoot, which can't be had here: the drawing base class of
// the PDF forms, a small working replacement that draws through OpenPDF.
package pdf;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

import dec.Info;

public abstract class PdfRoot {
  // o[] positions: 0 x, 1 y (top edge of the box), 2 width, 3 height, 4 options, 5 font size
  public double defX = 40, defY = 800, defW = 500, defH = 12, defFontS = 10;
  public int defOptions = 0;

  // option bits
  private static final int TOP = 1, BOTTOM = 2, LEFT = 4, RIGHT = 8, MULTILINE = 16, CENTER = 32,
    BOLD = 128, ITALIC = 256, HIDDEN = 1024, FILL = 2048;
  private static final float SCALE = 82;   // % horizontal scale, the width of Arial Narrow

  private String _pdfFile, _xmlFile, _attFile;
  private Document _doc;
  private PdfWriter _writer;
  private PdfContentByte _cb;
  private BaseFont _font;

  public abstract String createPdf(Info info, String pdfFile, String xmlFile, String attFile);

  public void setParams(String pdfFile, String xmlFile, String attFile) {
    _pdfFile = pdfFile;
    _xmlFile = xmlFile;
    _attFile = attFile;
  }

  public String createDoc(boolean portrait) {
    try {
      _font = BaseFont.createFont("font-fallback/LiberationSans-Regular.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
      _doc = new Document(portrait ? PageSize.A4 : PageSize.A4.rotate());
      _writer = PdfWriter.getInstance(_doc, new FileOutputStream(_pdfFile));
      _doc.open();
      _cb = _writer.getDirectContent();
    } catch(Exception e) {
      return "eroare creare PDF: " + e.toString();
    }
    return "";
  }

  public double drawParag(String text, Object[] o) {
    double x = num(o, 0, defX), y = num(o, 1, defY), w = num(o, 2, defW), h = num(o, 3, defH);
    int opt = o.length > 4 && o[4] != null ? ((Number) o[4]).intValue() : defOptions;
    float fs = (float) num(o, 5, defFontS);
    drawBox(x, y, w, h, opt);
    if(text != null && text.length() > 0) {
      float width = _font.getWidthPoint(text, fs) * SCALE / 100;
      double tx = (opt & CENTER) != 0 ? x + (w - width) / 2 : x + 2;
      _cb.saveState();
      _cb.beginText();
      _cb.setFontAndSize(_font, fs);
      _cb.setHorizontalScaling(SCALE);
      if((opt & BOLD) != 0) {
        _cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
        _cb.setLineWidth(fs / 30);
      }
      _cb.setTextMatrix(1, 0, (opt & ITALIC) != 0 ? 0.2f : 0, 1, (float) tx, (float) baseline(y, h, fs));
      _cb.showText(text);
      _cb.endText();
      _cb.restoreState();
    }
    defY = y - h;
    return y;
  }

  public double drawField(String name, String value, Object[] o) throws Exception {
    double x = num(o, 0, defX), y = num(o, 1, defY), w = num(o, 2, defW), h = num(o, 3, defH);
    int opt = o.length > 4 && o[4] != null ? ((Number) o[4]).intValue() : defOptions;
    drawBox(x, y, w, h, opt);
    TextField field = new TextField(_writer, new Rectangle((float) x, (float) (y - h), (float) (x + w), (float) y), name);
    field.setText(value == null ? "" : value);
    field.setFont(_font);
    field.setFontSize((float) num(o, 5, defFontS));
    field.setBorderWidth(0);
    if((opt & CENTER) != 0) { field.setAlignment(Element.ALIGN_CENTER); }
    if((opt & MULTILINE) != 0) { field.setOptions(TextField.MULTILINE); }
    if((opt & HIDDEN) != 0) { field.setVisibility(TextField.HIDDEN); }
    _writer.addAnnotation(field.getTextField());
    defY = y - h;
    return y;
  }

  public void newPage() {
    _doc.newPage();
    defY = 800;
  }

  /** Attaches the declaration XML (and attFile, when given) and closes the document. */
  public String finalizeDoc() {
    String err = "";
    try {
      attach(_xmlFile);
      if(_attFile != null && _attFile.length() > 0) { attach(_attFile); }
    } catch(Exception e) {
      err = "eroare atasare fisier: " + e.toString();
    }
    try {
      _doc.close();
    } catch(Exception e) {
      if(err.length() == 0) { err = "eroare inchidere PDF: " + e.toString(); }
    }
    return err;
  }

  private void attach(String file) throws Exception {
    String name = new File(file).getName();
    _writer.addFileAttachment(name, PdfFileSpecification.fileEmbedded(_writer, file, name, null));
  }

  private void drawBox(double x, double y, double w, double h, int opt) {
    float x0 = (float) x, x1 = (float) (x + w), y0 = (float) (y - h), y1 = (float) y;
    if((opt & FILL) != 0) {
      _cb.saveState();
      _cb.setColorFill(new Color(230, 230, 230));
      _cb.rectangle(x0, y0, x1 - x0, y1 - y0);
      _cb.fill();
      _cb.restoreState();
    }
    if((opt & (TOP | BOTTOM | LEFT | RIGHT)) == 0) { return; }
    _cb.setLineWidth(0.5f);
    if((opt & TOP) != 0) { line(x0, y1, x1, y1); }
    if((opt & BOTTOM) != 0) { line(x0, y0, x1, y0); }
    if((opt & LEFT) != 0) { line(x0, y0, x0, y1); }
    if((opt & RIGHT) != 0) { line(x1, y0, x1, y1); }
    _cb.stroke();
  }

  private void line(float xa, float ya, float xb, float yb) {
    _cb.moveTo(xa, ya);
    _cb.lineTo(xb, yb);
  }

  // the baseline that centres a line of size fs in a box of height h
  private double baseline(double y, double h, float fs) {
    float asc = _font.getFontDescriptor(BaseFont.ASCENT, fs), desc = _font.getFontDescriptor(BaseFont.DESCENT, fs);
    return y - h / 2 - (asc + desc) / 2;
  }

  private static double num(Object[] o, int i, double def) {
    return o.length > i && o[i] != null ? ((Number) o[i]).doubleValue() : def;
  }
}
