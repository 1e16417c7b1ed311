// Stand-in for the desire utility library's JacksonMapper: hands JSON parsing on to Jackson.
package desire;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

public class JacksonMapper {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> json2HashMap(String json) {
        try {
            HashMap<String, Object> map = MAPPER.readValue(json, HashMap.class);
            return map == null ? new HashMap<String, Object>() : map;
        } catch (Exception e) {
            return new HashMap<String, Object>();
        }
    }
}
