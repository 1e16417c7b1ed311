/*
 * Turns a paged category list response into a CategoryPage. Each map in data.list becomes a
 * CategoryInfo appended to page.items, and data.count supplies the paging totals. Missing, empty
 * or non-map data leaves the page as constructed.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类列表
 * 服务器端返回的是list
 */
public class CategoryListResponse extends ApiResponse implements Serializable {
    public CategoryPage page = new CategoryPage();
    
    /**
     * Copies four text fields; each value must be a String or absent, since any other type fails
     * the cast.
     */
    private CategoryInfo parseCategory(HashMap<String, Object> map) {
        CategoryInfo category = new CategoryInfo();
        category.id = (String) map.get("id");
        category.name = (String) map.get("name");
        category.detail = (String) map.get("detail");
        category.code = (String) map.get("code");
        return category;
    }
    
    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        // The instanceof test also rejects a null data value, so the cast below cannot fail.
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }

        if(dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>)dataMap.get("list");
            for(int i=0; i<list.size(); ++i) {
                CategoryInfo category = this.parseCategory((HashMap<String, Object>)list.get(i));
                if(category != null) {
                    this.page.items.add(category);
                }
            }
        }
        // total may arrive as an Integer or as digits in a string, e.g. "25" becomes 25; the other
        // count fields are expected as Integer and Boolean or absent.
        if(dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap) {
            HashMap<String, Object> count = (HashMap<String, Object>) dataMap.get("count");
            if(count.get("total") instanceof Integer) {
                this.page.total = (Integer) count.get("total");
            } else {
                this.page.total = Integer.parseInt((String)count.get("total"));
            }

            this.page.perPage = (Integer) count.get("perpage");
            this.page.pageAll = (Integer) count.get("pageall");
            this.page.pageNow = (Integer) count.get("pagenow");
            this.page.paged = (Boolean) count.get("paged");
        }
    }
}
