/*
 * Builds a City tree from the citys array in the response data: each city holds regions, and each
 * region holds streets. Every parsed region list gets a synthetic first entry named "全城" with id
 * "0", and every parsed street list gets a synthetic first entry named "全部" that reuses its
 * region's id. When several cities arrive, the field ends up holding the last one.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务器端返回的是citys
 */
public class CityListResponse extends ApiResponse implements Serializable {
    /**
     * Starts as an empty City, so the field is non-null even when the response holds no cities.
     */
    public City city = new City();

    private City parseCity(HashMap<String, Object> map) {
        City city = new City();
        city.cityId = (String)map.get("cityid");
        city.cityName = (String)map.get("cityname");
        city.shorthand = (String)map.get("shorthand");

        // The region list is created even without a regions key, so it is empty rather than null.
        city.regions = new ArrayList<RegionInfo>();

        if(map.containsKey("regions") && map.get("regions") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>)map.get("regions");
            for(int i=0; i<list.size(); ++i) {
                HashMap<String, Object> regionMap = (HashMap<String, Object>)list.get(i);
                city.regions.add(this.parseRegion(regionMap));
            }

            // Added only when a regions array is present; inserting at index 0 after the loop
            // shifts the real regions down, e.g. three parsed regions give a list of four with
            // this entry first.
            RegionInfo allRegion = new RegionInfo();
            allRegion.id = "0";
            allRegion.name = "全城";
            allRegion.streets = new ArrayList<StreetInfo>();
            city.regions.add(0, allRegion);
        }

        return city;
    }

    private RegionInfo parseRegion(HashMap<String, Object> map) {
        RegionInfo region = new RegionInfo();
        region.id = (String)map.get("id");
        region.type = (String)map.get("type");
        region.parentType = (String)map.get("parent_type");
        region.parentId = (String)map.get("parent_id");
        region.name = (String)map.get("name");

        // timestamp_update must be a string of digits here; a missing value or non-digit text
        // throws NumberFormatException, whereas streets keep the same key as plain text.
        region.timestampUpdate = Long.parseLong((String)map.get("timestamp_update"));

        region.streets = new ArrayList<StreetInfo>();

        if(map.containsKey("streets") && map.get("streets") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>)map.get("streets");
            for(int i=0; i<list.size(); ++i) {
                HashMap<String, Object> streetMap = (HashMap<String, Object>)list.get(i);
                region.streets.add(this.parseStreet(streetMap));
            }

            StreetInfo allStreet = new StreetInfo();
            // The synthetic street takes its parent region's id rather than an id of its own.
            allStreet.id = region.id;
            allStreet.name = "全部";
            region.streets.add(0, allStreet);
        }

        return region;
    }

    private StreetInfo parseStreet(HashMap<String, Object> map) {
        StreetInfo street = new StreetInfo();
        street.id = (String)map.get("id");
        street.type = (String)map.get("type");
        street.parentType = (String)map.get("parent_type");
        street.parentId = (String)map.get("parent_id");
        street.name = (String)map.get("name");
        street.timestampUpdate = (String)map.get("timestamp_update");

        return street;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }

        // Each parsed city replaces the previous one, so only the last entry of citys is kept.
        if(dataMap.containsKey("citys") && dataMap.get("citys") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>)dataMap.get("citys");
            for(int i=0; i<list.size(); ++i) {
                City city = this.parseCity((HashMap<String, Object>) list.get(i));
                if(city != null) {
                    this.city = city;
                }
            }
        }
    }
}
