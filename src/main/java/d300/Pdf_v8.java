/*
 * Draws a filled VAT return form as a PDF by calling the drawing primitives inherited from PdfRoot
 * in one fixed top-to-bottom order. createPdf is the only public drawing entry point. It hands the
 * three paths to setParams, starts the document with createDoc, draws each section from values
 * read off Info, and returns the result of finalizeDoc. The private helpers build table headers
 * and bordered rows, and split row text on '|' into stacked pieces. drawParag returns a vertical
 * position that later calls pass back as their second option so that several pieces land on one
 * row. The helpers and createPdf also share the inherited layout fields defX, defY, defW,
 * defOptions and defFontS, so calls must stay in page order. Any Throwable stops drawing and comes
 * back as an error string.
 */
package d300;

import dec.Info;

import pdf.PdfRoot;

/**
 * Adds only the layout of this one form; defX, defY, defW, defH, defOptions and defFontS are not
 * declared here and come from PdfRoot.
 */
public class Pdf_v8 extends PdfRoot {
  /**
   * Platform line separator, read once when the class is loaded.
   */
  private static String _newLine = System.getProperty("line.separator");

  /**
   * Draws a section title band. An empty paragraph with options 32, 516 and 2063 fixes the row and
   * returns its y. The title at 60 and the fixed "- lei -" label at 520 are then drawn on that
   * same y, so both texts share the band.
   */
  private void drawSuperHeader(String title) throws Throwable {
    double y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(2063)});
    drawParag(title,new Object[]{new Double(60),new Double(y),null,null,new Integer(128)});
    drawParag("- lei -",new Object[]{new Double(520),new Double(y),null,null,new Integer(128)});
  }
  /**
   * Column captions for the four-column tables filled by drawLine. All captions reuse the y
   * returned by the framing paragraph, so they sit on one row. The caption offsets 32, 150, 365
   * and 484 fall over the number, text, value and TVA cells that drawLine draws at 32, 58, 340 and
   * 444.
   */
  private void drawHeader() throws Throwable {
    double y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
    drawParag("Nr. crt.",new Object[]{new Double(32),new Double(y)});
    drawParag("Denumire indicatori",new Object[]{new Double(150),new Double(y)});
    drawParag("Valoare",new Object[]{new Double(365),new Double(y)});
    drawParag("TVA",new Object[]{new Double(484),new Double(y)});
  }

  /**
   * Draws a sub-header whose text may span several rows, one row per '|' piece. The framing option
   * depends on the row's place: 2063 for a lone row, 2061 for the first, 2062 for the last and
   * 2060 for any between. For example, "A|B|C" gets 2061, 2060, 2062. String.split drops trailing
   * empty pieces, so "A|" draws one row with 2063. A null text throws NullPointerException, which
   * createPdf turns into its error string.
   */
  private void drawSubHeader(String text) throws Throwable {
    double y = 0;
    // The pipe is escaped because split takes a regex. A bare "|" would match the empty string and
    // split the text between every character.
    String ar[] = text.split("\\|");
    int n = ar.length, m = (n-1)/2;
    for(int i = 0; i < n; i++){
      if(n == 1) { // un rand
        y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(2063)});
      } else {
        if(i == 0) { // primul rand
          y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(2061)});
        } else {
          if(i == (n-1)) { // ultimul rand
            y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(2062)});
          } else { // randurile intermediare
            y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(2060)});
          }
        }
      }
      drawParag(ar[i],new Object[]{new Double(58),new Double(y),null,null,new Integer(128)});
    }
  }

  /**
   * Draws one numbered table row over one or more stacked pieces of text, using framing codes 15,
   * 13, 14 and 12 in the same first/last/middle scheme as drawSubHeader. The row number, value and
   * TVA are drawn once, on piece m = (n-1)/2. For n = 1 or 2 that is the first piece, for n = 3 or
   * 4 the second, and for n = 5 the third. A null val or tva leaves that cell empty, which is how
   * rows without a value or a TVA figure are drawn.
   */
  private void drawLine(String st, String text, String val, String tva) throws Throwable {
    double y = 0;
    String ar[] = text.split("\\|");
    int n = ar.length, m = (n-1)/2;
    for(int i = 0; i < n; i++){
      if(n == 1) { // un rand
        y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      } else {
        if(i == 0) { // primul rand
          y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(13)});
        } else {
          if(i == (n-1)) { // ultimul rand
            y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(14)});
          } else { // randurile intermediare
            y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(12)});
          }
        }
      }
      // Every piece redraws the empty cells at 340 and 444, each 104 wide, so the value and TVA
      // columns run unbroken down all stacked pieces of the row.
      drawParag(ar[i],new Object[]{new Double(58),new Double(y),null,null,new Integer(4)});
      drawParag("",new Object[]{new Double(340),new Double(y),new Double(104),null,new Integer(4)});
      drawParag("",new Object[]{new Double(444),new Double(y),new Double(104),null,new Integer(4)});
      // Filling only the middle piece centres the number and amounts vertically in a multi-piece
      // row.
      if(i == m) {
        drawParag(st,new Object[]{new Double(32),new Double(y)});
        if(val != null) { drawParag(val,new Object[]{new Double(340),new Double(y)}); }
        if(tva != null) { drawParag(tva,new Object[]{new Double(444),new Double(y)}); }
      }
    }
  }

  /**
   * Header for the three-column regularization table drawn by drawLine1: it has no value caption,
   * and the TVA caption stays at 484.
   */
  private void drawHeader1() throws Throwable {
    double y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
    drawParag("Nr. crt.",new Object[]{new Double(32),new Double(y)});
    drawParag("Denumire indicatori",new Object[]{new Double(202),new Double(y)});
    drawParag("TVA",new Object[]{new Double(484),new Double(y)});
  }

  /**
   * Same stacking and framing as drawLine, but only the TVA cell at 444 is drawn. tva is passed to
   * drawParag without a null check, unlike in drawLine.
   */
  private void drawLine1(String st, String text, String tva) throws Throwable {
    double y = 0;
    String ar[] = text.split("\\|");
    int n = ar.length, m = (n-1)/2;
    for(int i = 0; i < n; i++){
      if(n == 1) { // un rand
        y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      } else {
        if(i == 0) { // primul rand
          y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(13)});
        } else {
          if(i == (n-1)) { // ultimul rand
            y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(14)});
          } else { // randurile intermediare
            y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(12)});
          }
        }
      }
      drawParag(ar[i],new Object[]{new Double(58),new Double(y),null,null,new Integer(4)});
      drawParag("",new Object[]{new Double(444),new Double(y),new Double(104),null,new Integer(4)});
      if(i == m) {
        drawParag(st,new Object[]{new Double(32),new Double(y)});
        drawParag(tva,new Object[]{new Double(444),new Double(y)});
      }
    }
  }

  /**
   * Returns the error text from createDoc, or "eroare scriere PDF: " plus the exception text if
   * drawing fails. Otherwise it returns whatever finalizeDoc returns. The paths are handed to
   * setParams before createDoc is called.
   */
  public String createPdf(Info info, String pdfFile, String xmlFile, String attFile) {
    setParams(pdfFile, xmlFile, attFile);
    String err = "";
    String bifaNu = "";
    String bifaDa = "";
    try {
      err = createDoc(true);
      // A null or empty result counts as success. Any other text is returned unchanged, and
      // nothing is drawn.
      if(err != null && !err.equals("")) { return err; }

      defFontS = 8;
      // Size 14 is in effect for the title lines. The assignment at the end of the "300" line
      // lowers it to 10 for the rest of the form.
      defFontS = 14;
      double y = drawParag("DECONT",new Object[]{new Double(300)});
      // The subtitle is placed 10 below the current defY rather than at DECONT's returned y, so it
      // falls on the next line.
      drawParag("DE TAXA PE VALOAREA ADAUGATA",new Object[]{new Double(210),new Double(defY-10.0)});
      // The form code is placed at DECONT's y minus 10, on the same line as the subtitle.
      drawParag("300",new Object[]{new Double(480),new Double(y-10),null,new Double(25),null,new Double(32)});      defFontS = 10;
      drawField("d_rec"," ",new Object[]{null,null,new Double(20),new Double(0),new Integer(1024)});
      // The control sum fills the totalPlata_A field here and is drawn again as plain text next to
      // the payment record number near the end.
      drawField("totalPlata_A",info._sumaControl,new Object[]{null,null,new Double(20),new Double(0),new Integer(1024)});
      defY -= 20;
      // yBif marks the top of the block about to be drawn. The framing paragraphs later use it to
      // size a box around everything drawn since.
      double yBif = defY + 5.0;

      y = drawParag("Anul",new Object[]{new Double(220)});
      drawField("an_r",info._an,new Object[]{new Double(255),new Double(y),new Double(40),null,new Integer(15)});
      drawParag("Luna",new Object[]{new Double(300),new Double(y)});
      drawField("luna_r",info._luna,new Object[]{new Double(335),new Double(y),new Double(20),null,new Integer(15)});
      defY -= 5;
      y = drawParag("Se bifeaza daca se aplica metoda simplificata pentru operatiuni interne",new Object[]{new Double(170)});
      String s = " ";
      // Only the exact value 1 puts an X in the box; 0 or any other number leaves it blank. A null
      // or non-numeric value makes parseLong throw NumberFormatException, which ends drawing with
      // the error return.
      if(Long.parseLong(info.getValue("bifa_interne")) == 1)
        { s = "X"; }
      drawField("bifa_interne",s,new Object[]{new Double(140),new Double(y),new Double(20),null,new Integer(15)});
      drawParag("Temeiul legal pentru depunerea decontului de taxa pe valoarea adaugata dupa anularea rezervei verificarii ulterioare:",new Object[]{new Double(50)});
      y = drawParag("art. 105 alin. (6) lit. b) din Legea nr. 207/2015 privind Codul de procedura fiscala, cu modificarile",new Object[]{new Double(75)});
      s = " ";
      // Unlike bifa_interne, any non-zero value here, negative included, marks the box.
      if(Long.parseLong(info.getValue("temei")) != 0)
        { s = "X"; }
      drawField("temei",s,new Object[]{new Double(50),new Double(y),new Double(20),null,new Integer(15)});
      drawParag("si completarile ulterioare",new Object[]{new Double(75)});
      // The fourth option yBif - defY + 8 grows with how far defY has moved since yBif was taken.
      // For example, yBif 605 and defY 500 give 113, so the empty paragraph frames the whole
      // block.
      drawParag("",new Object[]{new Double(32),new Double(yBif),new Double(516),new Double(yBif-defY+8),new Integer(15)});
      defY -= 20;
      // The identification block starts at 40. defX keeps that value until the declarant fields
      // move it to 130.
      defX = 40;
      yBif = defY + 5.0;
      drawParag("DATE DE IDENTIFICARE A PERSOANEI IMPOZABILE",new Object[]{null,null,null,null,new Integer(128)});
      y = drawParag("COD DE IDENTIFICARE FISCALA   RO",new Object[]{});
      drawField("cif",info._cif,new Object[]{new Double(220),new Double(y),new Double(100),null,new Integer(15)});
      String cifS = info.getValue("cuiSuccesor");
      // A value of only spaces counts as missing, so the successor label and field appear only for
      // a non-blank code. For example, "  " hides them.
      if(cifS != null && cifS.trim().length() == 0) { cifS = null; }
      if(cifS != null) {
        // The extra 10 of spacing is taken only when the successor row is drawn.
        defY -= 10;
        drawParag("COD FISCAL SUCCESOR",new Object[]{new Double(325),new Double(y)});
        drawField("cifS",cifS,new Object[]{new Double(440),new Double(y),new Double(100),null,new Integer(15)});
      }
      drawParag("DENUMIRE / NUME SI PRENUME",new Object[]{});
      // The name field is two default line heights tall (2*defH); the address field below gets
      // three.
      drawField("denumire",info._denumire,new Object[]{null,null,new Double(500),new Double(2*defH),new Integer(31)});
      drawParag("DOMICILIU FISCAL (judet / sector, localitate, strada, nr., bloc, scara, etaj, apartament, cod postal)",new Object[]{});
      drawField("adresa",info._adresa,new Object[]{null,null,new Double(500),new Double(3*defH),new Integer(31)});
      defY -= 5;
      y = drawParag("TELEFON",new Object[]{});
      // Telephone, fax and e-mail are drawn as boxed text, not form fields, so they cannot be
      // edited in the PDF.
      drawParag(info._telefon,new Object[]{new Double(100),new Double(y),new Double(100),null,new Integer(15)});
      drawParag("FAX",new Object[]{new Double(400),new Double(y)});
      drawParag(info._fax,new Object[]{new Double(440),new Double(y),new Double(100),null,new Integer(15)});
      y = drawParag("E-MAIL",new Object[]{});
      drawParag(info._mail,new Object[]{new Double(100),new Double(y),new Double(440),null,new Integer(15)});
      drawParag("",new Object[]{new Double(32),new Double(yBif),new Double(516),new Double(yBif-defY+8),new Integer(15)});
      defY -= 10;
      y = drawParag("Banca",new Object[]{null,null,new Double(40),null,new Integer(15)});
      drawParag(info.getValue("banca"),new Object[]{new Double(80),new Double(y),new Double(250),null,new Integer(15)});
      drawParag("Cont",new Object[]{new Double(334),new Double(y),new Double(40),null,new Integer(15)});
      drawParag(info.getValue("cont"),new Object[]{new Double(374),new Double(y),new Double(166),null,new Integer(15)});
      defY -= 20;
      y = drawParag("PRO-RATA DE DEDUCERE %",new Object[]{new Double(40)});
      drawParag(info.getValue("pro_rata"),new Object[]{new Double(180),new Double(y),new Double(40),null,new Integer(15)});
      defY -= 5;
      y = drawParag("Tip decont TVA",new Object[]{new Double(40)});
      // The codes L, T, S and A are turned into their printed labels. Any other code is printed as
      // it stands, and a null value throws NullPointerException on equals.
      s = info.getValue("tip_decont");
      if(s.equals("L"))
        { s = "301-lunar"; } else if(s.equals("T"))
        { s = "302-trimestrial"; } else if(s.equals("S"))
        { s = "303-semestrial"; } else if(s.equals("A"))
        { s = "304-anual"; }
      drawParag(s,new Object[]{new Double(115),new Double(y),new Double(70),null,new Integer(15)});
      defY -= 20;

      // Collected-tax section: rows 1 to 8 on the first and second pages, then rows 9 to 19.
      drawSuperHeader("TAXA PE VALOAREA ADAUGATA COLECTATA");
      drawHeader();

      drawSubHeader("COMERT INTRACOMUNITAR SI IN AFARA UE");
      drawLine("1","Livrari intracomunitare de bunuri, scutite conform art. 294 alin.(2)|lit.a) si d) din Codul fiscal",info.getValue("R1_1"),null);
      drawLine("2","Regularizari livrari intracomunitare scutite conform art. 294 alin.(2)|lit.a) si d) din Codul fiscal",info.getValue("R2_1"),null);
      drawLine("3",""+
        "Livrari de bunuri sau prestari de servicii pentru care locul livrarii/|" +
        "locul prestarii este in afara Romaniei (in UE sau in afara UE),|" +
        "precum si livrari intracomunitare de bunuri, scutite conform|" +
        "art. 294 alin.(2) lit.b) si c) din Codul fiscal, din care:",info.getValue("R3_1"),null);
      drawLine("3.1",""+
        "Prestari de servicii intracomunitare care nu beneficiaza de scutire in|" +
        " statul membru in care taxa este datorata",info.getValue("R3_1_1"),null);
      drawLine("4",""+
        "Regularizari privind prestarile de servicii intracomunitare care nu|" +
        " beneficiaza de scutire in statul membru in care taxa este datorata",info.getValue("R4_1"),null);
      drawLine("5",""+
        "Achizitii intracomunitare de bunuri pentru care cumparatorul este|" +
        " obligat la plata TVA (taxare inversa), din care:",info.getValue("R5_1"),info.getValue("R5_2"));
      drawLine("5.1",""+
        "Achizitii intracomunitare pentru care cumparatorul este obligat la|" +
        " plata TVA (taxare inversa), iar furnizorul este inregistrat in scopuri|" +
        " de TVA in statul membru din care a avut loc livrarea|" +
        " intracomunitara",info.getValue("R5_1_1"),info.getValue("R5_1_2"));
      drawLine("6",""+
        "Regularizari privind achizitiile intracomunitare de bunuri pentru care|" +
        " cumparatorul este obligat la plata TVA (taxare inversa)",info.getValue("R6_1"),info.getValue("R6_2"));
      drawLine("7",""+
        "Achizitii de bunuri, altele decat cele de la rd. 5 si 6 si achizitii de|" +
        " servicii pentru care beneficiarul din Romania este obligat la plata|" +
        " TVA (taxare inversa), din care:",info.getValue("R7_1"),info.getValue("R7_2"));
      drawLine("7.1",""+
        "Achizitii de servicii intracomunitare pentru care beneficiarul este|" +
        " obligat la plata TVA (taxare inversa)",info.getValue("R7_1_1"),info.getValue("R7_1_2"));

      // Page break in mid-section. defY is put back to 800 so that row 8 starts at the top of the
      // new page.
      newPage();
      defY = 800;

      drawLine("8",""+
        "Regularizari privind achizitii de servicii intracomunitare pentru care|" +
        " beneficiarul este obligat la plata TVA (taxare inversa)",info.getValue("R8_1"),info.getValue("R8_2"));
      drawSubHeader("LIVRARI DE BUNURI/PRESTARI DE SERVICII IN INTERIORUL TARII SI EXPORTURI");
      drawLine("9","Livrari de bunuri si prestari de servicii taxabile cu cota 21%",info.getValue("R9_1"),info.getValue("R9_2"));
      drawLine("10","Livrari de bunuri si prestari de servicii taxabile cu cota 11%",info.getValue("R10_1"),info.getValue("R10_2"));
      drawLine("11","Livrari de bunuri si prestari de servicii taxabile cu cota 9%",info.getValue("R11_1"),info.getValue("R11_2"));
      drawLine("12",""+
        "Achizitii de bunuri si servicii supuse masurilor de simplificare pentru|" +
        " care beneficiarul este obligat la plata TVA (taxare inversa), din care",info.getValue("R12_1"),info.getValue("R12_2"));
      drawLine("12.1","Achizitii de bunuri si servicii, taxabile cu cota 21%",info.getValue("R12_1_1"),info.getValue("R12_1_2"));
      drawLine("12.2","Achizitii de bunuri, taxabile cu cota 11%",info.getValue("R12_2_1"),info.getValue("R12_2_2"));
      drawLine("13",""+
        "Livrari de bunuri si prestari de servicii supuse masurilor de|" +
        " simplificare (taxare inversa)",info.getValue("R13_1"),null);
      drawLine("14",""+
        "Livrari de bunuri si prestari de servicii scutite cu drept de deducere,|" +
        " altele decat cele de la rd. 1-3, din care",info.getValue("R14_1"),null);
      drawLine("15","Livrari de bunuri si prestari de servicii scutite fara drept de deducere",info.getValue("R15_1"),null);
      drawLine("16","Regularizari taxa colectata",info.getValue("R16_1"),info.getValue("R16_2"));
      // The Info keys do not follow the printed row numbers here. Row 17 reads R64_*, row 18 reads
      // R65_*, and the total on row 19 reads R17_*. When rows are renumbered, the keys must still
      // match those filled into Info.
      drawLine("17","Prestari de servicii intracomunitare conform art.278 alin.(8)|din Codul fiscal pentru care locul prestarii este în Romania",info.getValue("R64_1"),info.getValue("R64_2"));
      drawLine("18",""+
        "Regularizari privind prestari de servicii intracomunitare |" +
        "conform art.278 alin.(8) din Codul fiscal pentru care locul |" +
        "prestarii este in Romania",info.getValue("R65_1"),info.getValue("R65_2"));
      drawLine("19",""+
        "TOTAL TAXA COLECTATA (suma de la rd. 1 pana la rd. 18, cu|" +
        " exceptia celor de la rd. 3.1, 5.1 , 7.1, 12.1, 12.2 )",info.getValue("R17_1"),info.getValue("R17_2"));

      // Deductible-tax section. Printed rows 20 to 35 read keys R18 to R32, with R43 and R44 for
      // rows 27 and 28.
      drawSuperHeader("TAXA PE VALOAREA ADAUGATA DEDUCTIBILA");
      drawHeader();
      drawSubHeader("ACHIZITII INTRACOMUNITARE DE BUNURI SI ALTE ACHIZITII DE BUNURI SI SERVICII|" +
                    " IMPOZABILE IN ROMANIA");

      drawLine("20",""+
        "Achizitii intracomunitare de bunuri pentru care cumparatorul este|" +
        " obligat la plata TVA (taxare inversa), din care:",info.getValue("R18_1"),info.getValue("R18_2"));
      drawLine("20.1",""+
        "Achizitii intracomunitare pentru care cumparatorul este obligat la|" +
        " plata TVA (taxare inversa), iar furnizorul este inregistrat in scopuri|" +
        " de TVA in statul membru din care a avut loc livrarea",info.getValue("R18_1_1"),info.getValue("R18_1_2"));
      drawLine("21",""+
        "Regularizari privind achizitiile intracomunitare de bunuri pentru care|" +
        " cumparatorul este obligat la plata TVA (taxare inversa)",info.getValue("R19_1"),info.getValue("R19_2"));
      drawLine("22",""+
        "Achizitii de bunuri, altele decat cele de la rd.20 şi 21 si achizitii|" +
        " de servicii pentru care beneficiarul din Romania este obligat|" +
        " la plata TVA (taxare inversa), din care:",info.getValue("R20_1"),info.getValue("R20_2"));
      drawLine("22.1",""+
        "Achizitii de servicii intracomunitare pentru care beneficiarul|" +
        " este obligat la plata TVA (taxare inversa)",info.getValue("R20_1_1"),info.getValue("R20_1_2"));
      drawLine("23",""+
        "Regularizari privind achizitii de servicii intracomunitare pentru care|" +
        " beneficiarul este obligat la plata TVA (taxare inversa)",info.getValue("R21_1"),info.getValue("R21_2"));
      drawSubHeader("ACHIZITII DE BUNURI/SERVICII IN INTERIORUL TARII SI IMPORTURI, ACHIZITII|" +
                    " INTRACOMUNITARE, SCUTITE SAU NEIMPOZABILE");
      drawLine("24",""+
        "Achizitii de bunuri si servicii taxabile cu cota de 21%,|" +
        " altele decat cele de la rd. 27",info.getValue("R22_1"),info.getValue("R22_2"));

      // Second page break; unlike the first one, defY is not reset here.
      newPage();

      drawLine("25","Achizitii de bunuri si servicii taxabile cu cota de 11%",info.getValue("R23_1"),info.getValue("R23_2"));
      drawLine("26",""+
        "Achizitii de bunuri si servicii supuse masurilor de simplificare|" +
        " pentru care beneficiarul este obligat la plata TVA (taxare inversa),|" +
        " din care:",info.getValue("R25_1"),info.getValue("R25_2"));
      drawLine("26.1","Achizitii de bunuri si servicii, taxabile cu cota 21%",info.getValue("R25_1_1"),info.getValue("R25_1_2"));
      drawLine("26.2","Achizitii de bunuri, taxabile cu cota 11%",info.getValue("R25_2_1"),info.getValue("R25_2_2"));
      // A null value with a TVA figure leaves only the TVA column filled, as in rows 28, 31, 32,
      // 34 and 35.
      drawLine("27",""+
        "Compensatia in cota forfetara pentru achizitii de produse si servicii|" +
        " agricole de la furnizori care aplica regimul special pentru agricultori",null,info.getValue("R43_2"));
      drawLine("28","Regularizari privind compensatia in cota forfetara",null,info.getValue("R44_2"));
      drawLine("29",""+
        "Achizitii de bunuri si servicii scutite de taxa sau neimpozabile,|" +
        " din care:",info.getValue("R26_1"),null);
      drawLine("29.1","Achizitii de servicii intracomunitare scutite de taxa",info.getValue("R26_1_1"),null);

      drawLine("30",""+
        "TOTAL TAXA DEDUCTIBILA (suma de la rd. 20 pana la rd. 28,|" +
        " cu exceptia celor de la rd. 20.1, 22.1, 26.1, 26.2)",info.getValue("R27_1"),info.getValue("R27_2"));
      drawLine("31",""+
        "SUB-TOTAL TAXA DEDUSA CONFORM ART. 297 SI ART. 298|" +
        " SAU ART. 300 SI ART. 298 |" +
        "DIN CODUL FISCAL SI COMPENSATIE IN COTA FORFETARA",null,info.getValue("R28_2"));
      drawLine("32","TVA efectiv restituita cumparatorilor straini, inclusiv comisionul| unitatilor autorizate",null,info.getValue("R29_2"));
      drawLine("33","Regularizari taxa dedusa",info.getValue("R30_1"),info.getValue("R30_2"));
      drawLine("34","Ajustari conform pro-rata / ajustari de taxa",null,info.getValue("R31_2"));
      drawLine("35","TOTAL TAXA DEDUSA (rd. 31 + rd. 32 + rd. 33 + rd. 34)",null,info.getValue("R32_2"));

      drawSuperHeader("REGULARIZARI CONFORM ART. 303 DIN CODUL FISCAL");
      drawHeader1();

      // Regularization rows 36 to 45 have only a TVA column and read keys R33_2 to R42_2 in order.
      drawLine1("36","Suma negativa a TVA in perioada de raportare (rd. 35 - rd. 19)",info.getValue("R33_2"));
      drawLine1("37","Taxa de plata in perioada de raportare (rd. 19 - rd. 35)",info.getValue("R34_2"));
      drawLine1("38",""+
        "Soldul TVA de plata din decontul perioadei fiscale precedente (rd. 45 din decontul perioadei|" +
        " fiscale precedente) neachitate pana la data depunerii decontului de TVA",info.getValue("R35_2"));
      drawLine1("39",""+
        "Diferente de TVA de plata stabilite de organele de inspectie fiscala prin decizie comunicata|" +
        " si neachitate pana la data depunerii decontului de TVA",info.getValue("R36_2"));
      drawLine1("40","TVA de plata cumulat (rd. 37 + rd. 38 + rd. 39)",info.getValue("R37_2"));
      drawLine1("41",""+
        "Soldul sumei negative a TVA reportate din perioada precedenta pentru care nu s-a solicitat|" +
        " rambursare (rd. 46 din decontul perioadei fiscale precedente)",info.getValue("R38_2"));
      drawLine1("42",""+
        "Diferente negative de TVA stabilite de organele de inspectie fiscala prin decizie comunicata|" +
        " pana la data depunerii decontului de TVA",info.getValue("R39_2"));
      drawLine1("43","Suma negativa a TVA cumulate (rd. 36 + rd. 41 + rd. 42)",info.getValue("R40_2"));
      drawLine1("44","Sold TVA de plata la sfarsitul perioadei de raportare (rd. 40 - rd. 43)",info.getValue("R41_2"));
      drawLine1("45","Soldul sumei negative de TVA la sfarsitul perioadei de raportare (rd. 43 - rd. 40)",info.getValue("R42_2"));

      defY -= 10;
      drawParag("Cod CAEN al activitatii preponderente efectiv desfasurate in perioada de raportare:",new Object[]{new Double(120)});
      // The stored code is passed through Caen.cautaCaen before drawing, and the result fills a
      // two-line field 500 wide.
      drawField("CAEN",
        Caen.cautaCaen(info.getValue("caen")),
        new Object[]{new Double(40),null,new Double(500),new Double(2*defH),new Integer(31)});
      defY -= 20;

      drawParag("Ati efectuat urmatoarele operatiuni pentru care se aplica taxarea inversa, in conformitate cu prevederile",new Object[]{new Double(40)});
      drawParag("art. 331 din Codul fiscal, a caror exigibilitate intervine in perioada de raportare ?",new Object[]{new Double(40)});
      defY -= 5;
      y = drawParag("- livrare de cereale si plante tehnice",new Object[]{new Double(40)});
      // The answer is "D" or anything else. "DA" goes to the left box and "NU" to the right one,
      // and the other box gets a blank, so exactly one box is filled. A null value throws and
      // leads to the error return. bifaDa and bifaNu are reused for each question below.
      if(info.getValue("bifa_cereale").equals("D")) { 
        bifaDa = "DA"; bifaNu = " "; 
      } else { 
        bifaDa = " "; bifaNu = "NU"; 
      }
      drawParag(bifaDa,new Object[]{new Double(500),new Double(y),new Double(20),null,new Integer(15)});
      drawParag(bifaNu,new Object[]{new Double(528),new Double(y),new Double(20),null,new Integer(15)});
      y = drawParag("- livrare de telefoane mobile",new Object[]{new Double(40)});
      // Same DA/NU rule as above, for mobile phones, integrated circuits, consoles and the refund
      // question.
      if(info.getValue("bifa_mob").equals("D")) { 
        bifaDa = "DA"; bifaNu = " "; 
      } else { 
        bifaDa = " "; bifaNu = "NU"; 
      }
      drawParag(bifaDa,new Object[]{new Double(500),new Double(y),new Double(20),null,new Integer(15)});
      drawParag(bifaNu,new Object[]{new Double(528),new Double(y),new Double(20),null,new Integer(15)});
      y = drawParag("- livrare de dispozitive cu circuite integrate inainte de integrarea lor in produse destinate utilizatorului final",new Object[]{new Double(40)});
      if(info.getValue("bifa_disp").equals("D")) { 
        bifaDa = "DA"; bifaNu = " "; 
      } else { 
        bifaDa = " "; bifaNu = "NU"; 
      }
      drawParag(bifaDa,new Object[]{new Double(500),new Double(y),new Double(20),null,new Integer(15)});
      drawParag(bifaNu,new Object[]{new Double(528),new Double(y),new Double(20),null,new Integer(15)});
      y = drawParag("- livrare de console de jocuri, tablete PC si laptopuri",new Object[]{new Double(40)});
      if(info.getValue("bifa_cons").equals("D")) { 
        bifaDa = "DA"; bifaNu = " "; 
      } else { 
        bifaDa = " "; bifaNu = "NU"; 
      }
      drawParag(bifaDa,new Object[]{new Double(500),new Double(y),new Double(20),null,new Integer(15)});
      drawParag(bifaNu,new Object[]{new Double(528),new Double(y),new Double(20),null,new Integer(15)});
      defY -= 5;
      y = drawParag("Solicitati rambursarea soldului sumei negative de TVA?",new Object[]{new Double(40)});
      if(info.getValue("solicit_ramb").equals("D")) { 
        bifaDa = "DA"; bifaNu = " "; 
      } else { 
        bifaDa = " "; bifaNu = "NU"; 
      }
      drawParag(bifaDa,new Object[]{new Double(500),new Double(y),new Double(20),null,new Integer(15)});
      drawParag(bifaNu,new Object[]{new Double(528),new Double(y),new Double(20),null,new Integer(15)});
      
      
      
      // Third page: invoice tables, the non-exigible VAT rows, payment data, the declaration and
      // the fiscal-office block.
      newPage();
      // Same band as drawSuperHeader, but the title starts at 90 and no "- lei -" label is drawn.
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(2063)});
      drawParag(
        "FACTURI EMISE DUPA INSPECTIA FISCALA, conform art. 330 alin. (3) din Codul Fiscal",
         new Object[]{new Double(90),new Double(y),null,null,new Integer(128)});
      // Caption row of a three-column table. The empty boxed paragraphs at 204 and 376 mark the
      // column dividers, and the captions at 65, 240 and 410 sit inside the columns.
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag("",new Object[]{new Double(204),new Double(y),null,null,new Integer(4)});
      drawParag("",new Object[]{new Double(376),new Double(y),null,null,new Integer(4)});
      drawParag("Numar total facturi emise",new Object[]{new Double(65),new Double(y)});
      drawParag("Total baza de impozitare",new Object[]{new Double(240),new Double(y)});
      drawParag("Total TVA aferenta",new Object[]{new Double(410),new Double(y)});
      // Value row: the count starts at 32, and the base and TVA start on the divider offsets 204
      // and 376, under their captions.
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag(info.getValue("nr_facturi"),new Object[]{new Double(32),new Double(y)});
      drawParag(info.getValue("baza"),new Object[]{new Double(204),new Double(y),null,null,new Integer(4)});
      drawParag(info.getValue("tva"),new Object[]{new Double(376),new Double(y),null,null,new Integer(4)});
      defY -= 10;
      // The '|' inside the concatenated text gives drawSubHeader two rows, so the long legal
      // reference wraps at a chosen point.
      drawSubHeader(
        "FACTURI PRIMITE DUPA INSPECTIA FISCALA, conform pct. 108 alin. (6) din titlul VII din Normele" +
        "|metodologice de aplicare a Legii nr. 227/2015 privind Codul Fiscal, aprobate prin Hotararea Guvernului nr. 1/2016");
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag("",new Object[]{new Double(204),new Double(y),null,null,new Integer(4)});
      drawParag("",new Object[]{new Double(376),new Double(y),null,null,new Integer(4)});
      drawParag("Numar total facturi primite",new Object[]{new Double(65),new Double(y)});
      drawParag("Total baza de impozitare",new Object[]{new Double(240),new Double(y)});
      drawParag("Total TVA aferenta",new Object[]{new Double(410),new Double(y)});
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag(info.getValue("nr_facturi_primite"),new Object[]{new Double(32),new Double(y)});
      drawParag(info.getValue("baza_primite"),new Object[]{new Double(204),new Double(y),null,null,new Integer(4)});
      drawParag(info.getValue("tva_primite"),new Object[]{new Double(376),new Double(y),null,null,new Integer(4)});
      defY -= 10;
      drawSubHeader(
        "FACTURI EMISE, CONFORM ART. 11 ALIN. (6) SI (8) DIN CODUL FISCAL, DUPA INREGISTRAREA" +
        "|IN SCOPURI DE TVA PENTRU OPERATIUNI EFECTUATE IN PERIOADA IN CARE CODUL DE" +
        "|INREGISTRARE IN SCOPURI DE TVA A FOST ANULAT");
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag("",new Object[]{new Double(204),new Double(y),null,null,new Integer(4)});
      drawParag("",new Object[]{new Double(376),new Double(y),null,null,new Integer(4)});
      drawParag("Numar total facturi emise",new Object[]{new Double(65),new Double(y)});
      drawParag("Total baza de impozitare",new Object[]{new Double(240),new Double(y)});
      drawParag("Total TVA aferenta",new Object[]{new Double(410),new Double(y)});
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag(info.getValue("nr_fact_emise"),new Object[]{new Double(32),new Double(y)});
      drawParag(info.getValue("total_baza"),new Object[]{new Double(204),new Double(y),null,null,new Integer(4)});
      drawParag(info.getValue("total_tva"),new Object[]{new Double(376),new Double(y),null,null,new Integer(4)});
      defY -= 20;

      drawSuperHeader("INFORMATII PRIVIND TVA NEEXIGIBILA SAU NEDEDUCTIBILA");
      drawSubHeader("SOLDUL TVA AFERENTA OPERATIUNILOR EFECTUATE" +
                    "|INCLUSIV IN ALTE PERIOADE DE RAPORTARE");
      // Non-exigible and non-deductible VAT balances. Each of rows A, A1, B and B1 reads a
      // valoare_* and a tva_* key.
      drawLine("A",""+
        "Livrari de bunuri si prestari de servicii realizate a caror TVA aferenta |" +
        "a ramas neexigibila, existenta in sold la sfarsitul perioadei de |" +
        "raportare, ca urmare a aplicarii sistemului TVA la incasare, din care",info.getValue("valoare_a"),info.getValue("tva_a"));
      drawLine("A1",""+
        "Livrari de bunuri si prestari de servicii realizate in ultimele 6 luni/2" +
        "|trimestre calendaristice",info.getValue("valoare_a1"),info.getValue("tva_a1"));
      drawLine("B",""+
        "Achizitii de bunuri si servicii realizate pentru care nu s-a exercitat|" +
        "dreptul de deducere a TVA aferenta, existenta in sold la sfarsitul |" +
        "perioadei de raportare, ca urmare a aplicarii art. 297 alin (2) si (3) din|" +
        "Codul fiscal, din care:",info.getValue("valoare_b"),info.getValue("tva_b"));
      drawLine("B1",""+
        "Achizitii de bunuri si servicii realizate in ultimele 6 luni/2 trimestre|" +
        "calendaristice",info.getValue("valoare_b1"),info.getValue("tva_b1"));
      drawSubHeader(
        " Informatii privind valoarea totala, fara TVA, a prestarilor de servicii catre persoane neimpozabile din alte state membre" +
        "| UE prevazute la art. 278 alin. (8) lit. b) din Codul fiscal, respectiv servicii de telecomunicatii, de radiodifuziune si" +
        "| televiziune, precum si servicii furnizate pe cale electronica");

      // Two-column table split at 304: the previous-year total at 32 and the current-year total at
      // 304.
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag("",new Object[]{new Double(304),new Double(y),null,null,new Integer(4)});
      drawParag("Total an precedent",new Object[]{new Double(120),new Double(y)});
      drawParag("An curent (inclusiv perioada de raportare)",new Object[]{new Double(345),new Double(y)});
      y = drawParag("",new Object[]{new Double(32),null,new Double(516),null,new Integer(15)});
      drawParag(info.getValue("total_precedent"),new Object[]{new Double(32),new Double(y),null,null,new Integer(4)});
      drawParag(info.getValue("total_curent"),new Object[]{new Double(304),new Double(y),null,null,new Integer(4)});
      defY -= 20;

      y = drawParag("Nr. de evidenta a platii",new Object[]{new Double(40)});
      drawParag(info.getValue("nr_evid"),new Object[]{new Double(150),new Double(y),new Double(150),null,new Integer(15)});
      drawParag("Suma de control",new Object[]{new Double(350),new Double(y)});
      // The control sum is printed a second time, in a box 108 wide beside its label.
      drawParag(info._sumaControl,new Object[]{new Double(440),new Double(y),new Double(108),null,new Integer(15)});
      defY -= 20;

      // The legal statement is split by hand into four paragraphs, each with option 256 and a
      // sixth entry of 11.
      drawParag("Prezenta declaratie constituie titlu de creanta si produce efectele juridice ale instiintarii de plata de la data",
        new Object[]{null,null,null,null,new Integer(256),new Double(11)});
      drawParag("depunerii acesteia, in conditiile legii.",
        new Object[]{null,null,null,null,new Integer(256),new Double(11)});
      drawParag("Sub sanctiunile aplicate faptei de fals in acte publice, declar ca datele inscrise in acest formular sunt corecte",
        new Object[]{null,null,null,null,new Integer(256),new Double(11)});
      drawParag("si complete.",
        new Object[]{null,null,null,null,new Integer(256),new Double(11)});
      defY -= 10;
      // Top of the declarant box, framed after the signature field.
      yBif = defY + 5.0;

      drawParag("Persoana care face declaratia",new Object[]{});
      // defOptions and defW apply to the label and field calls that follow, which pass no options
      // of their own. defOptions is set back to 0 before the fiscal-office section.
      defOptions = 31;
      defW = 90;
      // y of the "Numele" label is kept so that the first field and the signature box start level
      // with it.
      y = drawParag("Numele",new Object[]{});
      drawParag("Prenumele",new Object[]{});
      drawParag("Functia",new Object[]{});
      // The fields column starts at 130 and is 270 wide. It applies to the three drawField calls
      // that pass no offset or width.
      defX = 130;
      defW = 270;
      // Only the first field gets an explicit y (autoboxed to Double), so it lines up with
      // "Numele"; the next two follow from defY.
      drawField("numeDeclar",info._numeDeclar,new Object[]{null,y});
      drawField("prenumeDeclar",info._prenumeDeclar,new Object[]{});
      drawField("functieDeclar",info._functieDeclar,new Object[]{});
      defY -= 10;
      // The signature field sits at 400, beside the declarant fields and level with them. It is
      // 140 wide and three default lines tall.
      drawField("signature","semnatura si stampila",new Object[]{new Double(400),new Double(y),new Double(140),new Double(3*defH),new Integer(175)});
      drawParag("",new Object[]{new Double(32),new Double(yBif),new Double(516),new Double(yBif-defY+8),new Integer(15)});
      defY -= 20;
      yBif = defY + 5.0;
      defX = 40;
      // Defaults go back to 40 and option 0 for the fiscal-office block, which needs no per-call
      // options.
      defOptions = 0;
      drawParag("Se completeaza de personalul organului fiscal",new Object[]{});
      drawParag("Organ fiscal _________________________________________________________________________",new Object[]{});
      y = drawParag("Numar inregistrare ________________________________ "
        + "Data inregistrarii _____________________",new Object[]{});
      drawParag("Numele persoanei care a verificat ________________________________________________________",new Object[]{});
      defY -= 10;
      // The label is drawn with option 0 on a 130-wide line, and the version field is placed at
      // 140 on the same y.
      y = drawParag("Declaratie_Versiune",new Object[]{null,null,new Double(130),null,new Integer(0)});
      // The field value is "D300_" followed by info._version.
      drawField("universalCode","D300_"+info._version,new Object[]{new Double(140),new Double(y),new Double(100)});
      drawParag("Cod M.F.P. 14.13.01.02                                                                 Numar operator de date cu caracter personal 759",new Object[]{null,null,null,null,new Integer(0),new Double(8)});
      // Closes the last box, from the yBif taken after the declarant box down to the current defY.
      drawParag("",new Object[]{new Double(32),new Double(yBif),new Double(516),new Double(yBif-defY+8),new Integer(15)});
    } catch(Throwable e) {
      return "eroare scriere PDF: " + e.toString(); 
    }
    // Reached only when every drawing step succeeded; finalizeDoc's result becomes the method's
    // result.
    return finalizeDoc();
  }

  /**
   * Fixed value -1, independent of any document state.
   */
  public int getZipOption() { return -1; }
}
