/* Stand-in for the iText 5 class of this name (iText is AGPL and not used here): it hands on to OpenPDF. */
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int columns) {
        super(columns);
    }
}
