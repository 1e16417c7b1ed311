/*
 * A delivery method with fees and a selected flag; equality and hash use only id, and one with a
 * null id equals nothing.
 */
package unnamed;

import java.io.Serializable;

/**
 * 配送方式
 */
public class Express implements Serializable {

    public String id, name, detail;
    public int firstCount;
    public double firstFee;
    public int stepCount;
    public double stepFee;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        return o instanceof Express && id != null && id.equals(((Express) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
