package unbalance;

/**
 * Small helpers shared by the activities.
 */
public class Util {

    /**
     * Formats as String.format does; a bad format throws IllegalFormatException.
     */
    public static String sprintf(final String fmt, final Object... args) {
        return String.format(fmt, args);
    }
}
