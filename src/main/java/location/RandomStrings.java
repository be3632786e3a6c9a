package location;

import java.security.SecureRandom;

/**
 * Makes 32-character alphanumeric strings from 62 symbols with SecureRandom.
 */
public class RandomStrings {
    // Alphanumeric charset
    private static final char[] ALPHANUMERIC = (
            "abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789").toCharArray();

    // Random generator instance
    private static final SecureRandom random = new SecureRandom();

    // Buffer to hold string chars before converting to String
    private static final char[] buffer = new char[32];

    // Invocation of this method returns random alphanumeric string; one caller at a time fills
    // the shared buffer
    public static synchronized String generateRandomString() {
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)];

        return new String(buffer);
    }

}
