/*
 * Serializable tag with an id, a name and a desc string.
 */
package unnamed;

import java.io.Serializable;

public class TagInfo implements Serializable {

    public String id, name, desc;
}
