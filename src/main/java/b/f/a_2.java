package b.f;

/**
 * Char helpers.
 */
final class a_2 {

    private a_2() {
    }

    /**
     * Equal chars; with ignoreCase also chars that match in upper or lower case.
     */
    static boolean a(char first, char second, boolean ignoreCase) {
        if (first == second) return true;
        if (!ignoreCase) return false;
        char upper1 = Character.toUpperCase(first);
        char upper2 = Character.toUpperCase(second);
        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2);
    }
}
