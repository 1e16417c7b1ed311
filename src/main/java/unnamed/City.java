package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市
 */
public class City implements Serializable {

    public String cityId, cityName, shorthand;
    /**
     * Starts empty, never null, for a newly created city.
     */
    public ArrayList<RegionInfo> regions = new ArrayList<RegionInfo>();
}
