/* Stand-in for the iText 5 class of this name (iText is AGPL and not used here): it hands on to OpenPDF. */
package com.itextpdf.text.pdf;

import java.io.OutputStream;

public class PdfWriter {
    public static com.lowagie.text.pdf.PdfWriter getInstance(com.lowagie.text.Document document, OutputStream out) {
        return com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
    }
}
