/*
 * Converts an English month name to its number from 1 to 12.
 */
package location;

public class MonthUtils {

    public static int monthToNumber(String month) {
        int monthNumber = 0;
        // Matching is exact and case-sensitive, so "march" or "Mar" falls to the default and
        // returns 1, the same as "January". A null month throws NullPointerException from the
        // String switch.
        switch (month) {
            case "January" -> monthNumber = 1;
            case "February" -> monthNumber = 2;
            case "March" -> monthNumber = 3;
            case "April" -> monthNumber = 4;
            case "May" -> monthNumber = 5;
            case "June" -> monthNumber = 6;
            case "July" -> monthNumber = 7;
            case "August" -> monthNumber = 8;
            case "September" -> monthNumber = 9;
            case "October" -> monthNumber = 10;
            case "November" -> monthNumber = 11;
            case "December" -> monthNumber = 12;
            default -> monthNumber = 1;

        }
        return monthNumber;
    }
}
