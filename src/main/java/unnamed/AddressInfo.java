/*
 * A serializable shipping address whose identity for equals and hashCode is its id alone, so two
 * addresses with the same id match.
 */
package unnamed;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {

    public String id, owner, name, address, phone, region, zip, regionLoc;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        // An address with a null id equals nothing, not even itself, and its hashCode is 0.
        return o != null && o.getClass() == getClass() && id != null && id.equals(((AddressInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
