/*
 * Renders a Romanian VAT return form (decont de TVA, form 300) into a PDF through drawing routines
 * inherited from PdfRoot. createPdf is the entry point. It hands over the file paths, opens the
 * document, draws the form from top to bottom, reading each value from Info through its public
 * fields or through getValue keys, and returns what finalizeDoc returns. The private helpers draw
 * table bands and rows. Each helper first draws an empty full-width paragraph and uses the y it
 * returns, so the texts of that row land on the same line. Layout state is shared through
 * inherited defaults such as defX, defY, defW, defH, defOptions and defFontS, which createPdf
 * changes between sections, so the order of calls decides where everything is placed.
 */
package d300;

import dec.Info;

import pdf.PdfRoot;

/**
 * Supplies only the form layout. Opening the document, page breaks and finishing come from the
 * inherited createDoc, newPage and finalizeDoc.
 */
public class Pdf_v7 extends PdfRoot {

    /**
     * separator de linie in text 
     */
    private static String _newLine = System.getProperty("line.separator");


    /**
     * =================================
     * Rutina de desenare "header" tabel
     * =================================
     */
    private void drawSuperHeader(String txt) throws Throwable {
        try  {
            // The empty band at x 32, width 516 is drawn first only to obtain its y. The title at
            // x 60 and the currency note at x 520 reuse that y, so all three share one line. The
            // values 2063 and 128 match what drawSubHeader uses for a one-line band and its text.
            double y = drawParag("", new Object[]{32d, null, 516d, null, 2063});
            drawParag(txt, new Object[]{60d, y, null, null, 128});
            drawParag("- lei -", new Object[]{520d, y, null, null, 128});
        } catch (Throwable e1) {
            throw e1;
        }
    }

    private void drawHeader() throws Throwable {
        try  {
            // Column titles sit at x 32, 150, 365 and 484, while drawLine writes the amounts at x
            // 340 and 444. Moving a column here means moving the matching positions in drawLine as
            // well.
            double y = drawParag("", new Object[]{32d, null, 516d, null, 15});
            drawParag("Nr. crt.", new Object[]{32d, y});
            drawParag("Denumire indicatori", new Object[]{150d, y});
            drawParag("Valoare", new Object[]{365d, y});
            drawParag("TVA", new Object[]{484d, y});
        } catch (Throwable e1) {
            throw e1;
        }
    }

    private void drawSubHeader(String txt) throws Throwable {
        // The text is split on the pipe character, and each piece becomes its own line of the
        // band. String.split drops trailing empty pieces, so a text ending in a pipe gives one
        // line fewer.
        String[] tok=txt.split("\\|");
        int cnt=tok.length;
        int cnt1=(cnt-1) / 2; // linie de mijloc
        double y=0;
        try  {
            for (int i = 0; i < cnt; i++) {
                // The option depends on where the line sits: 2063 when there is a single piece,
                // 2061 for the first, 2062 for the last and 2060 for any in between. For the
                // two-piece deductible-purchases title, cnt is 2, so piece 0 gets 2061 and piece 1
                // gets 2062.
                if (cnt == 1) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 2063});
                } else if (i == 0) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 2061});
                } else if (i == cnt - 1) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 2062});
                } else {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 2060});
                }
                // Each piece is written at x 58 on the y of the band drawn just before it, so the
                // text and its band stay paired line by line.
                drawParag(tok[i], new Object[]{58d, y, null, null, 128});
            }
        } catch (Throwable e1) {
            throw e1;
        }
    }


    private void drawLine(String crt,        // nr. crt
            String txt,         // text descriere rand
            String val,         // valoare
            String tva) throws Throwable {        // tva

        // One table line is drawn per pipe-separated piece of the description. The row number and
        // the amounts are written only once, beside the middle piece.
        String[] tok = txt.split("\\|");
        int cnt = tok.length;
        // With integer division, one piece gives 0, two give 0, three give 1 and four give 1. When
        // the count is even, the upper of the two middle lines is used.
        int cnt1 = (cnt - 1) / 2; // linie de mijloc
        double y = 0;

        try {
            for (int i = 0; i < cnt; i++) {
                // ========================= DESEN LINII PRIMA ============================
                if (cnt == 1) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 15});
                } else if (i == 0) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 13});
                } else if (i == cnt - 1) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 14});
                } else {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 12});
                }

                // ========================== COLOANELE DE LA DREAPTA ===============================================
                drawParag(tok[i], new Object[]{58d, y, null, null, 4});
                // The two empty cells at x 340 and 444, each 104 wide, are drawn on every piece.
                // This gives the value and VAT columns a cell on every line of the row, not only
                // on the middle one.
                drawParag("", new Object[]{340d, y, 104d, null, 4});
                drawParag("", new Object[]{444d, y, 104d, null, 4});

                // Example: the text of row 5.1 has four pieces, so cnt1 is 1, and the number and
                // both amounts are printed beside the second line.
                if (i == cnt1) {// pe linia de mijloc
                    // ========================== COLOANELE DE LA STANGA ===============================================
                    drawParag(crt, new Object[]{32d, y});
                    // A null amount leaves its cell empty. Rows 1 to 4 pass null for the VAT
                    // column, and rows 28 and 29 pass null for the value column.
                    if (val != null) drawParag(val, new Object[]{340d, y});
                    if (tva != null) drawParag(tva, new Object[]{444d, y});
                }
            }
        } catch (Throwable e1) {
            throw e1;
        }
    }

    // header pentru regularizari
    private void drawHeader1() throws Throwable {
        try  {
            // Regularization rows have no value column, so only three titles are drawn, and the
            // description title moves right to x 202.
            double y = drawParag("", new Object[]{32d, null, 516d, null, 15});
            drawParag("Nr. crt.", new Object[]{32d, y});
            drawParag("Denumire indicatori", new Object[]{202d, y});
            drawParag("TVA", new Object[]{484d, y});
        } catch (Throwable e1) {
            throw e1;
        }
    }
    private void drawLine1(String crt,  // nr. crt
            String txt,  // text descriere rand
            String tva) throws Throwable {        // tva
        // Uses the same pipe splitting and middle-line rule as drawLine, with only the VAT cell at
        // x 444 on the right side.
        String[] tok = txt.split("\\|");
        int cnt = tok.length;
        int cnt1 = (cnt - 1) / 2; // linie de mijloc
        double y = 0;
        try  {
            for (int i = 0; i < cnt; i++) {
                // ========================= DESEN LINII PRIMA ============================
                if (cnt == 1) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 15});
                } else if (i == 0) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 13});
                } else if (i == cnt - 1) {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 14});
                } else {
                    y = drawParag("", new Object[]{32d, null, 516d, null, 12});
                }

                // ========================== COLOANELE DE LA DREAPTA ===============================================
                drawParag(tok[i], new Object[]{58d, y, null, null, 4});
                drawParag("", new Object[]{444d, y, 104d, null, 4});

                if (i == cnt1) {// pe linia de mijloc
                    // ========================== COLOANELE DE LA STANGA ===============================================
                    drawParag(crt, new Object[]{32d, y});
                    // The VAT amount goes to drawParag as it is, with no null test, unlike the
                    // amount checks in drawLine.
                    drawParag(tva, new Object[]{444d, y});
                }
            }
        } catch (Throwable e1) {
            throw e1;
        }
    }

    /**
     * Returns the non-empty message from createDoc if that call reports one. Returns text starting
     * with "eroare scriere PDF: " if any drawing step throws. Otherwise returns the result of
     * finalizeDoc.
     */
    public String createPdf(Info info, String pdfFile, String xmlFile, String attFile) {
        // The three paths are handed to the base class before createDoc runs, so this call must
        // stay first.
        setParams(pdfFile, xmlFile, attFile);

        String ret = "";    // mesaj returnat executiei

        // stringuri temporare
        String sTmp = "";
        String s = "";

        try {
            // creare efectiva document pdf !
            ret = createDoc(true);
            // createDoc signals failure with a non-empty string; null or empty means drawing can
            // start. On failure nothing is drawn and finalizeDoc is not reached.
            if (ret != null && ! ret.equals("")) return ret;

            // ------------------------------------------------------------
            // antet decont
            // ------------------------------------------------------------
            defFontS = 8f;
            // The two title lines use 14 point. The default drops to 10 once the form number is
            // placed.
            defFontS = 14f;
            double y = drawParag("DECONT", new Object[] {300d/*x*/});
            drawParag("DE TAXA PE VALOAREA ADAUGATA", new Object[] {210d/*x*/, defY - 10d});
            // The form number is placed 10 below the first title line's y, with its own height of
            // 25 and font size 32.
            drawParag("300", new Object[] {480d/*x*/, y - 10d, null, 25d/*h*/, null, 32d/*fontSize*/});
            defFontS = 10f;
            // Two zero-height fields are written with option 1024. totalPlata_A carries the same
            // control sum that is printed again near the end of the form.
            drawField("d_rec", " ", new Object[] {null/*x*/, null/*y*/, 20d/*w*/, 0d/*h*/, 1024});
            drawField("totalPlata_A", info._sumaControl, new Object[] {null/*x*/, null/*y*/, 20d/*w*/, 0d/*h*/, 1024});

            defY -= 20;
            // y1 is taken 5 above the cursor, so the frame drawn after this section starts just
            // above its first line.
            double y1 = defY + 5d;

            y = drawParag("Anul", new Object[] {220d/*x*/});
            drawField("an_r", info._an, new Object[] {255d/*x*/, y, 40d/*w*/, null, 15});
            drawParag("Luna", new Object[] {300d/*x*/, y});
            drawField("luna_r", info._luna, new Object[] {335d/*x*/, y, 20d/*w*/, null, 15});
            defY -= 5;
            y = drawParag("Se bifeaza daca se aplica metoda simplificata pentru operatiuni interne", new Object[] {170d/*x*/});
            s = " ";
            // bifa_interne must parse as a whole number, and only the value 1 prints X. A
            // non-numeric value throws, and createPdf then returns the error text from its catch.
            if (Long.parseLong(info.getValue("bifa_interne")) == 1) s = "X";
            drawField("bifa_interne", s, new Object[] {140d/*x*/, y, 20d/*w*/, null, 15});

            drawParag("Temeiul legal pentru depunerea decontului de taxa pe valoarea adaugata dupa anularea rezervei verificarii ulterioare:", new Object[] {50d/*x*/});
            y = drawParag("art. 105 alin. (6) lit. b) din Legea nr. 207/2015 privind Codul de procedura fiscala, cu modificarile", new Object[] {75d/*x*/});
            // Unlike bifa_interne, any non-zero temei value prints X.
            s = " "; if (Long.parseLong(info.getValue("temei")) != 0) s = "X";
            drawField("temei", s, new Object[] {50d/*x*/, y, 20d/*w*/, null, 15});
            drawParag("si completarile ulterioare", new Object[] {75d/*x*/});
            // The frame height is y1 - defY + 8: the distance the cursor moved while the section
            // was drawn, plus 8. With y1 at 700 and defY at 610, the height is 98.
            drawParag("", new Object[] {32d/*x*/, y1, 516d/*w*/, y1 - defY + 8d, 15});
            defY -= 20;

            // ------------------------------------------------------------
            // date de identificare
            // ------------------------------------------------------------
            defX   = 40;
            y1 = defY + 5d;

            drawParag("DATE DE IDENTIFICARE A PERSOANEI IMPOZABILE", new Object[] {null/*x*/, null/*y*/, null, null, 128});
            sTmp = info._cif;
            y = drawParag("COD DE IDENTIFICARE FISCALA   RO", new Object[] {});
            drawField("cif", sTmp, new Object[] {220d/*x*/, y, 100d/*w*/, null/*h*/, 15});

            sTmp = info.getValue("cuiSuccesor");
            // A successor code that is blank or only whitespace counts as absent. The successor
            // label and field therefore appear only for a non-blank value, together with 10 extra
            // units of space.
            if (sTmp!=null && sTmp.trim().length() == 0) sTmp = null;

            if (sTmp!=null) {
                defY -= 10;
                drawParag("COD FISCAL SUCCESOR", new Object[] {325d/*x*/, y});
                drawField("cifS", sTmp, new Object[] {440d/*x*/, y, 100d/*w*/, null, 15});
            }

            drawParag("DENUMIRE / NUME SI PRENUME", new Object[] {});
            // The name box is two default line heights tall; the address box below is three. defH
            // is read at the moment of each call.
            drawField("denumire", info._denumire, new Object[] {null/*x*/, null, 500d/*w*/, new Double(2*defH)/*h*/, 31});

            drawParag("DOMICILIU FISCAL (judet / sector, localitate, strada, nr., bloc, scara, etaj, apartament, cod postal)", new Object[] {});
            drawField("adresa", info._adresa, new Object[] {null/*x*/, null, 500d/*w*/, new Double(3*defH)/*h*/, 31});


            defY -= 5;
            y = drawParag("TELEFON", new Object[] {});
            // Telephone, fax and e-mail are drawn as framed paragraphs rather than fields, each
            // reusing the y of its label.
            drawParag(info._telefon, new Object[] {100d/*x*/, y, 100d/*w*/, null, 15});
            drawParag("FAX", new Object[] {400d/*x*/, y});
            drawParag(info._fax, new Object[] {440d/*x*/, y, 100d/*w*/, null, 15});

            y = drawParag("E-MAIL", new Object[] {});
            drawParag(info._mail, new Object[] {100d/*x*/, y, 440d/*w*/, null, 15});

            // Closes the identification frame, using the same y1 - defY + 8 height rule as the
            // header frame.
            drawParag("", new Object[] {32d, y1, 516d, y1 - defY + 8d, 15});

            defY -= 10;

            y = drawParag("Banca", new Object[] {null, null, 40d, null, 15});
            // Bank name and account come through getValue and sit in boxes of fixed width beside
            // their labels on one line.
            drawParag(info.getValue("banca"), new Object[] {80d, y, 250d, null, 15});
            drawParag("Cont", new Object[] {334d, y, 40d, null, 15});
            drawParag(info.getValue("cont"), new Object[] {374d, y, 166d, null, 15});

            defY -= 20;
            y = drawParag("PRO-RATA DE DEDUCERE %", new Object[] {40d});
            drawParag(info.getValue("pro_rata"), new Object[] {180d, y, 40d, null, 15});

            defY -= 5;
            y = drawParag("Tip decont TVA", new Object[] {40d});
            sTmp = info.getValue("tip_decont");
            // Maps the one-letter period code to its printed label. Any other value is printed
            // unchanged, and a null value throws and ends in the error text.
            if (sTmp.equals("L")) sTmp = "301-lunar";
            else if (sTmp.equals("T")) sTmp = "302-trimestrial";
            else if (sTmp.equals("S")) sTmp = "303-semestrial";
            else if (sTmp.equals("A")) sTmp = "304-anual";
            drawParag(sTmp, new Object[] {115d, y, 70d, null, 15});
            defY -= 20;

            // Collected-tax table: a band title, the column titles, then a sub-title followed by
            // its rows.
            drawSuperHeader("TAXA PE VALOAREA ADAUGATA COLECTATA");
            drawHeader();
            drawSubHeader("COMERT INTRACOMUNITAR SI IN AFARA UE");

            // A pipe in each description marks where the row continues on another table line.
            drawLine("1", "Livrari intracomunitare de bunuri, scutite conform art. 294 alin.(2)|lit.a) si d) din Codul fiscal", info.getValue("R1_1"), null);
            drawLine("2", "Regularizari livrari intracomunitare scutite conform art. 294 alin.(2)|lit.a) si d) din Codul fiscal", info.getValue("R2_1"), null);
            drawLine("3", "Livrari de bunuri sau prestari de servicii pentru care locul livrarii/|locul prestarii este in afara Romaniei (in UE sau in afara UE),|precum si livrari intracomunitare de bunuri, scutite conform|art. 294 alin.(2) lit.b) si c) din Codul fiscal, din care:", info.getValue("R3_1"), null);
            drawLine("3.1", "Prestari de servicii intracomunitare care nu beneficiaza de scutire in| statul membru in care taxa este datorata", info.getValue("R3_1_1"), null);
            drawLine("4", "Regularizari privind prestarile de servicii intracomunitare care nu| beneficiaza de scutire in statul membru in care taxa este datorata", info.getValue("R4_1"), null);
            drawLine("5", "Achizitii intracomunitare de bunuri pentru care cumparatorul este| obligat la plata TVA (taxare inversa), din care:", info.getValue("R5_1"), info.getValue("R5_2"));
            drawLine("5.1", "Achizitii intracomunitare pentru care cumparatorul este obligat la| plata TVA (taxare inversa), iar furnizorul este inregistrat in scopuri| de TVA in statul membru din care a avut loc livrarea| intracomunitara", info.getValue("R5_1_1"), info.getValue("R5_1_2"));
            drawLine("6", "Regularizari privind achizitiile intracomunitare de bunuri pentru care| cumparatorul este obligat la plata TVA (taxare inversa)", info.getValue("R6_1"), info.getValue("R6_2"));
            drawLine("7", "Achizitii de bunuri, altele decat cele de la rd. 5 si 6 si achizitii de| servicii pentru care beneficiarul din Romania este obligat la plata| TVA (taxare inversa), din care:", info.getValue("R7_1"), info.getValue("R7_2"));
            drawLine("7.1", "Achizitii de servicii intracomunitare pentru care beneficiarul este| obligat la plata TVA (taxare inversa)", info.getValue("R7_1_1"), info.getValue("R7_1_2"));

            // After the page break the cursor is set to 800, so drawing of the second page
            // restarts from that height.
            newPage();
            defY = 800;
            drawLine("8", "Regularizari privind achizitii de servicii intracomunitare pentru care| beneficiarul este obligat la plata TVA (taxare inversa)", info.getValue("R8_1"), info.getValue("R8_2"));
            drawSubHeader("LIVRARI DE BUNURI/PRESTARI DE SERVICII IN INTERIORUL TARII SI EXPORTURI");
            drawLine("9", "Livrari de bunuri si prestari de servicii taxabile cu cota 21%", info.getValue("R9_1"), info.getValue("R9_2"));
            // getValue keys do not follow the printed row numbers. Row 9.1 reads R69_1/R69_2, and
            // row 19 reads R17_1/R17_2, so the key of each row must be checked on its own.
            drawLine("9.1", "Livrari de bunuri si prestari de servicii taxabile cu cota 19%", info.getValue("R69_1"), info.getValue("R69_2"));
            drawLine("10", "Livrari de bunuri si prestari de servicii taxabile cu cota 11%", info.getValue("R10_1"), info.getValue("R10_2"));
            drawLine("10.1", "Livrari de bunuri si prestari de servicii taxabile cu cota 9%,| cu exceptia celor de la rd 11", info.getValue("R70_1"), info.getValue("R70_2"));
            drawLine("11", "Livrari de bunuri si prestari de servicii taxabile cu cota 9%", info.getValue("R11_1"), info.getValue("R11_2"));
            drawLine("11.1", "Livrari de bunuri si prestari de servicii taxabile cu cota 5%", info.getValue("R71_1"), info.getValue("R71_2"));
            drawLine("12", "Achizitii de bunuri si servicii supuse masurilor de simplificare pentru| care beneficiarul este obligat la plata TVA (taxare inversa), din care", info.getValue("R12_1"), info.getValue("R12_2"));
            drawLine("12.1", "Achizitii de bunuri si servicii, taxabile cu cota 21%", info.getValue("R12_1_1"), info.getValue("R12_1_2"));
            drawLine("12.2", "Achizitii de bunuri, taxabile cu cota 11%", info.getValue("R12_2_1"), info.getValue("R12_2_2"));
            drawLine("12.3", "Achizitii de bunuri, taxabile cu cota 19%", info.getValue("R12_3_1"), info.getValue("R12_3_2"));
            drawLine("12.4", "Achizitii de bunuri, taxabile cu cota 9%", info.getValue("R72_1"), info.getValue("R72_2"));
            drawLine("12.5", "Achizitii de bunuri, taxabile cu cota 5%", info.getValue("R73_1"), info.getValue("R73_2"));
            drawLine("13", "Livrari de bunuri si prestari de servicii supuse masurilor de| simplificare (taxare inversa)", info.getValue("R13_1"), null);
            drawLine("14", "Livrari de bunuri si prestari de servicii scutite cu drept de deducere,| altele decat cele de la rd. 1-3, din care", info.getValue("R14_1"), null);
            drawLine("14.1", "Livrari de bunuri \u015fi prestari de servicii scutite cu drept de deducere,| prev\u0103zute la art. 294 alin. (5) lit. a) \u0219i b) din Codul fiscal", info.getValue("R67_1"), null);
            drawLine("14.2", "Livrari de bunuri scutite cu drept de deducere, prevazute la art. 294 |alin. (5) lit. c) \u0219i d) din Codul fiscal", info.getValue("R68_1"), null);
            drawLine("15", "Livrari de bunuri si prestari de servicii scutite fara drept de deducere", info.getValue("R15_1"), null);
            drawLine("16", "Regularizari taxa colectata", info.getValue("R16_1"), info.getValue("R16_2"));
            drawLine("17", "Prestari de servicii intracomunitare conform art.278 alin.(8)|din Codul fiscal pentru care locul prestarii este \u00een Romania", info.getValue("R64_1"), info.getValue("R64_2"));
            drawLine("18", "Regularizari privind prestari de servicii intracomunitare |conform art.278 alin.(8) din Codul fiscal pentru care locul |prestarii este in Romania", info.getValue("R65_1"), info.getValue("R65_2"));

            // The total row only prints the R17 amounts supplied by Info; no sum is computed here.
            drawLine("19", "TOTAL TAXA COLECTATA (suma de la rd. 1 pana la rd. 18, cu| exceptia celor de la rd. 3.1, 5.1 , 7.1, 12.1, 12.2 , 12.3, 12.4 , 12.5)", info.getValue("R17_1"), info.getValue("R17_2"));

            // Deductible-tax table, built in the same order as the collected-tax one: band, column
            // titles, sub-title, rows.
            drawSuperHeader("TAXA PE VALOAREA ADAUGATA DEDUCTIBILA");
            drawHeader();
			drawSubHeader("ACHIZITII INTRACOMUNITARE DE BUNURI SI ALTE ACHIZITII DE BUNURI SI SERVICII| IMPOZABILE IN ROMANIA");
            drawLine("20", "Achizitii intracomunitare de bunuri pentru care cumparatorul este| obligat la plata TVA (taxare inversa), din care:", info.getValue("R18_1"), info.getValue("R18_2"));
            drawLine("20.1", "Achizitii intracomunitare pentru care cumparatorul este obligat la| plata TVA (taxare inversa), iar furnizorul este inregistrat in scopuri| de TVA in statul membru din care a avut loc livrarea", info.getValue("R18_1_1"), info.getValue("R18_1_2"));
            drawLine("21", "Regularizari privind achizitiile intracomunitare de bunuri pentru care| cumparatorul este obligat la plata TVA (taxare inversa)", info.getValue("R19_1"), info.getValue("R19_2"));
            drawLine("22", "Achizitii de bunuri, altele decat cele de la rd.20 \u015fi 21 si achizitii| de servicii pentru care beneficiarul din Romania este obligat| la plata TVA (taxare inversa), din care:", info.getValue("R20_1"), info.getValue("R20_2"));
            drawLine("22.1", "Achizitii de servicii intracomunitare pentru care beneficiarul| este obligat la plata TVA (taxare inversa)", info.getValue("R20_1_1"), info.getValue("R20_1_2"));
            drawLine("23", "Regularizari privind achizitii de servicii intracomunitare pentru care| beneficiarul este obligat la plata TVA (taxare inversa)", info.getValue("R21_1"), info.getValue("R21_2"));

			drawSubHeader("ACHIZITII DE BUNURI/SERVICII IN INTERIORUL TARII SI IMPORTURI, ACHIZITII| INTRACOMUNITARE, SCUTITE SAU NEIMPOZABILE");
            drawLine("24", "Achizitii de bunuri si servicii taxabile cu cota de 21%,| altele decat cele de la rd. 27", info.getValue("R22_1"), info.getValue("R22_2"));
            drawLine("24.1", "Achizitii de bunuri si servicii taxabile cu cota de 19%,| altele decat cele de la rd. 27", info.getValue("R74_1"), info.getValue("R74_2"));

            // A new page starts before row 25.
            newPage();
            drawLine("25", "Achizitii de bunuri si servicii taxabile cu cota de 11%", info.getValue("R23_1"), info.getValue("R23_2"));
            drawLine("25.1", "Achizitii de bunuri si servicii taxabile cu cota de 9%", info.getValue("R75_1"), info.getValue("R75_2"));
            drawLine("26", "Achizitii de bunuri si servicii taxabile cu cota de 5%", info.getValue("R24_1"), info.getValue("R24_2"));
            drawLine("27", "Achizitii de bunuri si servicii supuse masurilor de simplificare| pentru care beneficiarul este obligat la plata TVA (taxare inversa),| din care:", info.getValue("R25_1"), info.getValue("R25_2"));
            drawLine("27.1", "Achizitii de bunuri si servicii, taxabile cu cota 21%", info.getValue("R25_1_1"), info.getValue("R25_1_2"));
            drawLine("27.2", "Achizitii de bunuri, taxabile cu cota 11%", info.getValue("R25_2_1"), info.getValue("R25_2_2"));
            drawLine("27.3", "Achizitii de bunuri, taxabile cu cota 19%", info.getValue("R25_3_1"), info.getValue("R25_3_2"));
            drawLine("27.4", "Achizitii de bunuri, taxabile cu cota 9%", info.getValue("R76_1"), info.getValue("R76_2"));
            drawLine("27.5", "Achizitii de bunuri, taxabile cu cota 5%", info.getValue("R77_1"), info.getValue("R77_2"));

            // Rows 28 and 29 carry only a VAT amount, so their value column is passed null and
            // stays empty.
            drawLine("28", "Compensatia in cota forfetara pentru achizitii de produse si servicii| agricole de la furnizori care aplica regimul special pentru agricultori", null, info.getValue("R43_2"));
            drawLine("29", "Regularizari privind compensatia in cota forfetara", null, info.getValue("R44_2"));

            drawLine("30", "Achizitii de bunuri si servicii scutite de taxa sau neimpozabile,| din care:", info.getValue("R26_1"), null);
            drawLine("30.1", "Achizitii de servicii intracomunitare scutite de taxa", info.getValue("R26_1_1"), null);
            drawLine("31", "TOTAL TAXA DEDUCTIBILA (suma de la rd. 20 pana la rd. 29,| cu exceptia celor de la rd. 20.1, 22.1, 27.1, 27.2, 27.3, 27.4, 27.5)", info.getValue("R27_1"), info.getValue("R27_2"));
            drawLine("32", "SUB-TOTAL TAXA DEDUSA CONFORM ART. 297 SI ART. 298| SAU ART. 300 SI ART. 298 |DIN CODUL FISCAL SI COMPENSATIE IN COTA FORFETARA", null, info.getValue("R28_2"));
            drawLine("33", "TVA efectiv restituita cumparatorilor straini, inclusiv comisionul| unitatilor autorizate", null, info.getValue("R29_2"));
            drawLine("34", "Regularizari taxa dedusa", info.getValue("R30_1"), info.getValue("R30_2"));
            drawLine("35", "Ajustari conform pro-rata / ajustari de taxa", null, info.getValue("R31_2"));
            drawLine("36", "TOTAL TAXA DEDUSA (rd. 32 + rd. 33 + rd. 34 + rd. 35)", null, info.getValue("R32_2"));

            // The regularization part uses drawHeader1 and drawLine1, which leave out the value
            // column.
            drawSuperHeader("REGULARIZARI CONFORM ART. 303 DIN CODUL FISCAL");
            drawHeader1();
            drawLine1("37", "Suma negativa a TVA in perioada de raportare (rd. 36 - rd. 19)", info.getValue("R33_2"));
            drawLine1("38", "Taxa de plata in perioada de raportare (rd. 19 - rd. 36)", info.getValue("R34_2"));
            drawLine1("39", "Soldul TVA de plata din decontul perioadei fiscale precedente (rd. 45 din decontul perioadei| fiscale precedente) neachitate pana la data depunerii decontului de TVA", info.getValue("R35_2"));
            drawLine1("40", "Diferente de TVA de plata stabilite de organele de inspectie fiscala prin decizie comunicata| si neachitate pana la data depunerii decontului de TVA", info.getValue("R36_2"));
            drawLine1("41", "TVA de plata cumulat (rd. 38 + rd. 39 + rd. 40)", info.getValue("R37_2"));
            drawLine1("42", "Soldul sumei negative a TVA reportate din perioada precedenta pentru care nu s-a solicitat| rambursare (rd. 46 din decontul perioadei fiscale precedente)", info.getValue("R38_2"));
            drawLine1("43", "Diferente negative de TVA stabilite de organele de inspectie fiscala prin decizie comunicata| pana la data depunerii decontului de TVA", info.getValue("R39_2"));
            drawLine1("44", "Suma negativa a TVA cumulate (rd. 37 + rd. 42 + rd. 43)", info.getValue("R40_2"));
            drawLine1("45", "Sold TVA de plata la sfarsitul perioadei de raportare (rd. 41 - rd. 44)", info.getValue("R41_2"));
            drawLine1("46", "Soldul sumei negative de TVA la sfarsitul perioadei de raportare (rd. 44 - rd. 41)", info.getValue("R42_2"));

            defY -= 10;
            drawParag("Cod CAEN al activitatii preponderente efectiv desfasurate in perioada de raportare:", new Object[] {120d});
            // The CAEN value from Info goes through Caen.cautaCaen, and the result fills a field
            // at x 40 that is two default lines tall.
            drawField("CAEN", Caen.cautaCaen(info.getValue("caen")), new Object[] {40d, null, 500d/*w*/, new Double(2*defH)/*h*/, 31});

            defY -= 20;
            drawParag("Ati efectuat urmatoarele operatiuni pentru care se aplica taxarea inversa, in conformitate cu prevederile", new Object[] {40d});
            drawParag("art. 331 din Codul fiscal, a caror exigibilitate intervine in perioada de raportare ?", new Object[] {40d});
            defY = defY - 5;
            y = drawParag("- livrare de cereale si plante tehnice", new Object[] {40d});

            // A value of exactly D puts DA in the box at x 500 and leaves the NU box at 528 blank;
            // any other value prints NU instead. A null from getValue would throw and end in the
            // error text.
            if (info.getValue("bifa_cereale").equals("D")) { sTmp = "DA"; s = " ";}
            else {sTmp = " "; s = "NU";}
            drawParag(sTmp, new Object[] {500d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});
            drawParag(s, new Object[] {528d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});

            y = drawParag("- livrare de telefoane mobile", new Object[] {40d});

            if (info.getValue("bifa_mob").equals("D")) { sTmp = "DA"; s = " ";}
            else {sTmp = " "; s = "NU";}
            drawParag(sTmp, new Object[] {500d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});
            drawParag(s, new Object[] {528d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});

            y = drawParag("- livrare de dispozitive cu circuite integrate inainte de integrarea lor in produse destinate utilizatorului final", new Object[] {40d});

            if (info.getValue("bifa_disp").equals("D")) { sTmp = "DA"; s = " ";}
            else {sTmp = " "; s = "NU";}
            drawParag(sTmp, new Object[] {500d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});
            drawParag(s, new Object[] {528d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});

            y = drawParag("- livrare de console de jocuri, tablete PC si laptopuri", new Object[] {40d});

            if (info.getValue("bifa_cons").equals("D")) { sTmp = "DA"; s = " ";}
            else {sTmp = " "; s = "NU";}
            drawParag(sTmp, new Object[] {500d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});
            drawParag(s, new Object[] {528d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});

            defY = defY - 5;
            // The refund question follows the same D/DA/NU rule as the reverse-charge questions
            // above it.
            y = drawParag("Solicitati rambursarea soldului sumei negative de TVA?", new Object[] {40d});
            if (info.getValue("solicit_ramb").equals("D")) { sTmp = "DA"; s = " ";}
            else {sTmp = " "; s = "NU";}
            drawParag(sTmp, new Object[] {500d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});
            drawParag(s, new Object[] {528d/*x*/, y/*y*/, 20d/*w*/, null/*h*/, 15});

            // The invoice sections begin on a new page.
            newPage();

            // This band is built inline rather than through drawSuperHeader, so its title can sit
            // at x 90.
            y = drawParag("", new Object[] {32d, null, 516d, null, 2063});
            drawParag("FACTURI EMISE DUPA INSPECTIA FISCALA, conform art. 330 alin. (3) din Codul Fiscal", new Object[] {90d, y, null, null, 128});

            // Each invoice block is a title band, then a row of three column titles divided by
            // cells at x 204 and 376, then a row of the three values at those same x positions.
            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag("", new Object[] {204d, y, null, null, 4});
            drawParag("", new Object[] {376d, y, null, null, 4});

            drawParag("Numar total facturi emise", new Object[] {65d, y});
            drawParag("Total baza de impozitare", new Object[] {240d, y});
            drawParag("Total TVA aferenta", new Object[] {410d, y});

            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag(info.getValue("nr_facturi"), new Object[] {32d, y});
            drawParag(info.getValue("baza"), new Object[] {204d, y, null, null, 4});
            drawParag(info.getValue("tva"), new Object[] {376d, y, null, null, 4});

            defY = defY - 10;
            // The title has two pieces, so drawSubHeader draws it over two lines, using its
            // first-line and last-line options.
            drawSubHeader("FACTURI PRIMITE DUPA INSPECTIA FISCALA, conform pct. 108 alin. (6) din titlul VII din Normele|metodologice de aplicare a Legii nr. 227/2015 privind Codul Fiscal, aprobate prin Hotararea Guvernului nr. 1/2016");

            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag("", new Object[] {204d, y, null, null, 4});
            drawParag("", new Object[] {376d, y, null, null, 4});

            drawParag("Numar total facturi primite", new Object[] {65d, y});
            drawParag("Total baza de impozitare", new Object[] {240d, y});
            drawParag("Total TVA aferenta", new Object[] {410d, y});

            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag(info.getValue("nr_facturi_primite"), new Object[] {32d, y});
            drawParag(info.getValue("baza_primite"), new Object[] {204d, y, null, null, 4});
            drawParag(info.getValue("tva_primite"), new Object[] {376d, y, null, null, 4});

            defY = defY - 10;
            drawSubHeader("FACTURI EMISE, CONFORM ART. 11 ALIN. (6) SI (8) DIN CODUL FISCAL, DUPA INREGISTRAREA|IN SCOPURI DE TVA PENTRU OPERATIUNI EFECTUATE IN PERIOADA IN CARE CODUL DE|INREGISTRARE IN SCOPURI DE TVA A FOST ANULAT");

            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag("", new Object[] {204d, y, null, null, 4});
            drawParag("", new Object[] {376d, y, null, null, 4});

            drawParag("Numar total facturi emise", new Object[] {65d, y});
            drawParag("Total baza de impozitare", new Object[] {240d, y});
            drawParag("Total TVA aferenta", new Object[] {410d, y});

            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag(info.getValue("nr_fact_emise"), new Object[] {32d, y});
            drawParag(info.getValue("total_baza"), new Object[] {204d, y, null, null, 4});
            drawParag(info.getValue("total_tva"), new Object[] {376d, y, null, null, 4});

            defY = defY - 20;
            drawSuperHeader("INFORMATII PRIVIND TVA NEEXIGIBILA SAU NEDEDUCTIBILA");

            // Balances of VAT that is not yet due or not deducted reuse drawLine, with letters A,
            // A1, B and B1 as row numbers.
            drawSubHeader("SOLDUL TVA AFERENTA OPERATIUNILOR EFECTUATE|INCLUSIV IN ALTE PERIOADE DE RAPORTARE");
            drawLine("A", "Livrari de bunuri si prestari de servicii realizate a caror TVA aferenta |a ramas neexigibila, existenta in sold la sfarsitul perioadei de |raportare, ca urmare a aplicarii sistemului TVA la incasare, din care", info.getValue("valoare_a"), info.getValue("tva_a"));
            drawLine("A1", "Livrari de bunuri si prestari de servicii realizate in ultimele 6 luni/2|trimestre calendaristice", info.getValue("valoare_a1"), info.getValue("tva_a1"));
            drawLine("B", "Achizitii de bunuri si servicii realizate pentru care nu s-a exercitat|dreptul de deducere a TVA aferenta, existenta in sold la sfarsitul |perioadei de raportare, ca urmare a aplicarii art. 297 alin (2) si (3) din|Codul fiscal, din care:", info.getValue("valoare_b"), info.getValue("tva_b"));
            drawLine("B1", "Achizitii de bunuri si servicii realizate in ultimele 6 luni/2 trimestre|calendaristice", info.getValue("valoare_b1"), info.getValue("tva_b1"));

            drawSubHeader(" Informatii privind valoarea totala, fara TVA, a prestarilor de servicii catre persoane neimpozabile din alte state membre| UE prevazute la art. 278 alin. (8) lit. b) din Codul fiscal, respectiv servicii de telecomunicatii, de radiodifuziune si| televiziune, precum si servicii furnizate pe cale electronica");

            // This two-column block is divided at x 304. Its values are drawn with option 4 in the
            // same cells as their titles.
            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag("", new Object[] {304d, y, null, null, 4});

            drawParag("Total an precedent", new Object[] {120d, y});
            drawParag("An curent (inclusiv perioada de raportare)", new Object[] {345d, y});

            y = drawParag("", new Object[] {32d, null, 516d, null, 15});
            drawParag(info.getValue("total_precedent"), new Object[] {32d, y, null, null, 4});
            drawParag(info.getValue("total_curent"), new Object[] {304d, y, null, null, 4});

            defY -= 20;
            // The payment record number and the control sum share one line. The control sum is the
            // same value given to the totalPlata_A field at the top.
            y = drawParag("Nr. de evidenta a platii", new Object[] {40d});
            drawParag(info.getValue("nr_evid"), new Object[] {150d, y, 150d, null, 15});
            drawParag("Suma de control", new Object[] {350d, y});
            drawParag(info._sumaControl, new Object[] {440d, y, 108d, null, 15});

            defY -= 20;
            // The fixed legal statement is printed at 11 point with option 256. It is broken into
            // four lines by hand.
            drawParag("Prezenta declaratie constituie titlu de creanta si produce efectele juridice ale instiintarii de plata de la data", new Object[] {null, null, null, null, 256, 11d/*fontSize*/});
            drawParag("depunerii acesteia, in conditiile legii.", new Object[] {null, null, null, null, 256, 11d/*fontSize*/});
            drawParag("Sub sanctiunile aplicate faptei de fals in acte publice, declar ca datele inscrise in acest formular sunt corecte", new Object[] {null, null, null, null, 256, 11d/*fontSize*/});

            drawParag("si complete.", new Object[] {null, null, null, null, 256, 11d/*fontSize*/});
            defY = defY - 10;
            y1 = defY + 5d;
            drawParag("Persoana care face declaratia", new Object[] {});
            // The defOptions and defW values set here are picked up by the label calls and fields
            // below that pass empty arrays.
            defOptions = 31;
            defW = 90f;

            // y keeps the line of Numele, so the first field and the signature box line up with
            // it.
            y = drawParag("Numele", new Object[] {});
            drawParag("Prenumele", new Object[] {});
            drawParag("Functia", new Object[] {});

            // Fields move to x 130 with width 270. The two later fields, called with empty arrays,
            // follow below the first.
            defX = 130f;
            defW = 270;

            drawField("numeDeclar", info._numeDeclar, new Object[] {null, y});
            drawField("prenumeDeclar", info._prenumeDeclar, new Object[] {});
            drawField("functieDeclar", info._functieDeclar, new Object[] {});

            defY -= 10;
            // The signature box is placed at x 400 on the Numele line. It is three default line
            // heights tall and uses option 175.
            drawField("signature", "semnatura si stampila", new Object[] {400d/*x*/, y, 140d/*w*/, new Double(3*defH)/*h*/, 175});

            drawParag("", new Object[] {32d, y1, 516d, y1 - defY + 8d, 15});

            defY = defY - 20;
            y1 = defY + 5d;
            // x 40 and option 0 are restored for the office-use part, so later calls with empty
            // arrays get them.
            defX = 40;
            defOptions = 0;
            drawParag("Se completeaza de personalul organului fiscal", new Object[] {});

            drawParag("Organ fiscal _________________________________________________________________________", new Object[] {});
            y = drawParag("Numar inregistrare ________________________________ Data inregistrarii _____________________", new Object[] {});
            drawParag("Numele persoanei care a verificat ________________________________________________________", new Object[] {});
            defY = defY - 10;
            y = drawParag("Declaratie_Versiune", new  Object[]{null, null, 130d, null, 0});
            // The version field holds D300_ followed by info._version.
            drawField("universalCode", "D300_" + info._version, new  Object[]{140d, y, 100d});
            // The footer line is printed at 8 point with option 0.
            drawParag("Cod M.F.P. 14.13.01.02                                                                 Numar operator de date cu caracter personal 759", new Object[] {null, null, null, null, 0, 8d/*fontSize*/});

            // Closes the final frame, measured from the y1 taken after the declarant frame.
            drawParag("", new Object[] {32d/*x*/, y1, 516d/*w*/, y1 - defY + 8d, 15});

        } catch (Throwable eRet) {
            // Any Throwable, including a parse failure or a null from Info, becomes the returned
            // message instead of being thrown. finalizeDoc is then not called.
            return "eroare scriere PDF: " + eRet.toString();
        }

        // Reached only when every drawing step succeeded.
        return finalizeDoc();
    }

    public int getZipOption() {
        // Returns -1 on every call.
        return -1;
    }
}
