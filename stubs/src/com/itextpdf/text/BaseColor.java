/* Stand-in for the iText 5 class of this name (iText is AGPL and not used here): it hands on to OpenPDF. */
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public BaseColor(int red, int green, int blue, int alpha) {
        super(red, green, blue, alpha);
    }
}
