package pds;

import com.selteza.aepds.Device_Selection;

/** The dealer chooses the vendor of the ePoS device; the choice is kept as "PDS" vendor. */
public class PDS_Device_Selection extends Device_Selection {

    @Override
    protected String prefsFile() {
        return "PDS";
    }

    @Override
    protected Class<?> next() {
        return PDS_Login.class;
    }
}
