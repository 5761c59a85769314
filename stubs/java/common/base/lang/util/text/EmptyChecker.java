// Stand-in for common.base.lang.util.text.EmptyChecker (the maker's utility jar, not served by
// Maven Central).
package common.base.lang.util.text;

/** Empty checks. */
public final class EmptyChecker {

    private EmptyChecker() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
