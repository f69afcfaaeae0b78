/*
 * Sets up the shared PDF-creation base for the d300 declaration by passing its name and a table of
 * version rows to initialize.
 */
package d300;

import pdf.PdfCreatorRoot;

public class PdfCreator extends PdfCreatorRoot {

	public PdfCreator() {
	    // Static fields are set before any instance exists, so the table is already filled here.
	    initialize( DECLARATION_name, _dateVersionTable );
	}
		
	public static final String DECLARATION_name		= "d300";

	/**
	 * Rows are listed in ascending order of their first field.
	 */
	private static String[] _dateVersionTable = {
//     yyyy-mm Pa.b.c  d yyyy-mm-dd
		"2011-01 P2.0.2 0 2012-01-04",
		"2012-01 P3.0.0 1 2012-01-20",
		"2013-01 P3.1.0 2 2013-01-09",
		"2016-01 P4.0.2 3 2016-02-17",
		"2017-01 P5.0.0 4 2017-01-11",
		"2019-07 P6.0.1 5 2019-09-18",
		"2023-08 P7.0.0 5 2023-09-25",
		"2025-08 P8.0.0 7 2025-09-10",
		"2026-01 P9.0.0 8 2025-09-10",
	};

	public int getZipOption() { return -1; } 

}
