/*
 * Serializable street record whose fields, timestampUpdate included, are all strings.
 */
package unnamed;

import java.io.Serializable;

/**
 * 街道
 */
public class StreetInfo implements Serializable {

    public String id, type, parentType, parentId, name, timestampUpdate;
}
