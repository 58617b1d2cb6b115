/*
 * Plain holder for a saved channel: its name, link, image, owning category and favourite flag.
 */
package datainfo;

/**
 * Holds one row of the items table (a saved channel). favorite is 1 for a favourite channel, 0 otherwise.
 */
public class ItemInfo {

    private Integer itemID;
    private String itemName;
    /**
     * The tests compare this with a bare channel id, such as UC27dFanUrOSE62chn4xdeJg, rather than
     * a full address.
     */
    private String itemLink;
    private String imageName;
    /**
     * Holds the owning category's id. The tests pass it to getCategorybyid to find the category
     * name, and moving a channel changes it.
     */
    private Integer categoryIDnumber;
    /**
     * This is a boxed Integer, so callers that cast it to int need it to be set first.
     */
    private Integer favorite;

    public Integer getItemID() {
        return itemID;
    }

    public void setItemID(Integer itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Integer getCategoryIDnumber() {
        return categoryIDnumber;
    }

    public void setCategoryIDnumber(Integer categoryIDnumber) {
        this.categoryIDnumber = categoryIDnumber;
    }

    public Integer getFavorite() {
        return favorite;
    }

    public void setFavorite(Integer favorite) {
        this.favorite = favorite;
    }
}
