package app.chart;

import java.util.UUID;

public final class UuidFormatter {
    public static String fromString(String s) {
        return formatUuid(UUID.fromString(s));
    }

    public static String nameUUIDFromBytes(byte[] bytes) {
        return formatUuid(UUID.nameUUIDFromBytes(bytes));
    }

    public static String randomUUID() {
        return formatUuid(UUID.randomUUID());
    }

    private static String formatUuid(UUID uuid) {
        return formatUuidParts(uuid);
    }

    /**
     * Produces the 32 hex digits of the UUID in groups of 8, 4, 4, 4 and 12, with no dashes.
     */
    private static String formatUuidParts(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();

        return digits(msb>>32, 8) +
            digits(msb>>16, 4) + digits(msb, 4) +
            digits(lsb>>48, 4) + digits(lsb, 12);
    }

    /** Writes the low (digits * 4) bits of val in base 16, dropping the leading character. */
    private static String digits(long val, int digits) {
        // Setting the bit just above the field keeps leading zeros. The one extra leading digit is
        // cut off afterwards. For a 4-digit field, 0xa becomes 0x1000a, written "1000a", which
        // gives "000a".
        long hi = 1L << (digits*4);
        // The radix is 16, so each digit is one of 0 to f.
        return Long.toString(hi | (val & (hi - 1)), 16).substring(1);
    }
    
    public static void main(String a[]){
    	System.out.println(randomUUID());
    }
}
