/*
 * Converts between Double values and XML text, and registers itself for the "double" type name in
 * the registry's type namespace.
 */
package app.device;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.Converter;
import app.xml.ConverterRegistry;
import app.xml.ParserContext;

public class DoubleXmlConverter implements Converter {

    @Override
    public void register(ConverterRegistry registry) {
        registry.addMapping(
                registry.typeNamespace,
                "double",
                Double.class,
                this);
    }

    @Override
    public Object read(
            XmlPullParser parser,
            String externalDataTypeId,
            String rootElementName,
            ParserContext context) throws IOException, XmlPullParserException {
        // nextText returns the element's text content. parseDouble throws NumberFormatException on
        // non-numeric text, and it accepts the "NaN" and "Infinity" strings that write produces
        // through toString.
        return Double.parseDouble(parser.nextText());
    }

    @Override
    public void write(XmlSerializer serializer, Object value) throws IOException {
        serializer.text(value.toString());
    }
}
