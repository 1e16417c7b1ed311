/*
 * Serializable region record whose streets list holds its StreetInfo children, with
 * timestampUpdate kept as a long.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域
 */
public class RegionInfo implements Serializable {

    public String id, type, parentType, parentId, name;
    public long timestampUpdate;
    public ArrayList<StreetInfo> streets;
}
