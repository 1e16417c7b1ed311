/*
 * Turns data.list of a category_list reply into a tree of Category objects by recursing into each
 * entry's children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类树: data.list = [{name, code, count, children:[...]}]
 */
public class CategoryTreeResponse extends ApiResponse {
    public ArrayList<Category> categories = new ArrayList<Category>();

    /**
     * Returns null rather than an empty list for a non-list value, so a leaf keeps children null;
     * e.g. {name:"A", children:[{name:"B"}]} gives A with one child B whose children is null.
     */
    private ArrayList<Category> parseList(Object value) {
        if (!(value instanceof ArrayList)) {
            return null;
        }
        ArrayList<Category> list = new ArrayList<Category>();
        for (Object item : (ArrayList<Object>) value) {
            HashMap<String, Object> map = (HashMap<String, Object>) item;
            Category category = new Category();
            category.name = ValueParser.toStr(map.get("name"), "");
            category.code = ValueParser.toStr(map.get("code"), "");
            category.count = ValueParser.toInteger(map.get("count"), 0);
            category.children = parseList(map.get("children"));
            list.add(category);
        }
        return list;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if (!(resp.get("data") instanceof HashMap)) {
            return;
        }
        // categories keeps its empty initial list when data.list is absent.
        ArrayList<Category> list = parseList(((HashMap<String, Object>) resp.get("data")).get("list"));
        if (list != null) {
            categories = list;
        }
    }
}
