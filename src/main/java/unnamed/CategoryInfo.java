/*
 * A payment method; equals and hashCode use only code, so an instance built from just a code can
 * be found among full entries with contains or indexOf.
 */
package unnamed;

import java.io.Serializable;

/**
 * 支付方式
 */
public class CategoryInfo implements Serializable {

    public String id, name, detail, code;

    public CategoryInfo() {
    }

    public CategoryInfo(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryInfo && code != null && code.equals(((CategoryInfo) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
