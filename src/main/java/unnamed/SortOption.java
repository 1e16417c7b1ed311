/*
 * Holds a single display name for one sort choice.
 */
package unnamed;

/**
 * 排序方式
 */
public class SortOption {

    public String name;
}
