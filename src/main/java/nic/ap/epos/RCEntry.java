package nic.ap.epos;

/** Takes a ration card number, stores it under "RCnumber" and opens RationCardDetails. */
public class RCEntry extends Shop_No_Shop_details {

    @Override
    protected String title() {
        return "Ration Card Details";
    }

    @Override
    protected String hint() {
        return "Ration Card No.";
    }

    @Override
    protected String key() {
        return "RCnumber";
    }

    @Override
    protected String check(String number) {
        return number.isEmpty() ? "Please Enter Ration Card Number" : null;
    }

    @Override
    protected Class<?> target() {
        return RationCardDetails.class;
    }
}
