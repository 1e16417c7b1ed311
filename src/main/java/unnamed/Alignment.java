/*
 * Pairs two alignment constants with integer codes, Bottom 0 and Top 1, so values can be resolved
 * by code.
 */
package unnamed;

public enum Alignment {
    Bottom(0),
    Top(1);

    public final int code;

    Alignment(int code) {
        this.code = code;
    }

    public static Alignment fromCode(int code) {
        for (Alignment alignment : Alignment.values()) {
            if (alignment.code == code) {
                return alignment;
            }
        }

        // Unmatched codes such as 2 yield null, so callers must check.
        return null;
    }
}
