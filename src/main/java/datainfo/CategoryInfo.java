/*
 * Plain holder for a category's numeric id and its display name.
 */
package datainfo;

/**
 * Holds one row of the categories table.
 */
public class CategoryInfo {

    private Integer categoryID;
    private String categoryName;

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        // Renders as id:name, for example 3:Cooking. A null id prints as "null" through string
        // concatenation.
        return categoryID + ":" + categoryName;
    }
}
