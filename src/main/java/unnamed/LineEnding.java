/*
 * Pairs three line-ending constants with codes 0 to 2, which fromCode resolves back to constants
 * by a linear scan.
 */
package unnamed;

public enum LineEnding {
    None(0),
    Triangle(1),
    Underline(2);

    public final int code;

    LineEnding(int code) {
        this.code = code;
    }

    public static LineEnding fromCode(int code) {
        for (LineEnding line_ending : LineEnding.values()) {
            if (line_ending.code == code) {
                return line_ending;
            }
        }

        // Any code outside 0 to 2 returns null rather than None.
        return null;
    }
}
