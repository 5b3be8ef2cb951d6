/*
 * Holds one banner's numeric item id, image link and menu id in public fields that the constructor
 * sets and three getters read back.
 */
package app.data;

public class BannerItem {
    public int itemId;
    public String imageLink;
    public String menuId;

    public BannerItem(int id, String imagelink, String menuID) {
        this.itemId = id;
        this.imageLink = imagelink;
        this.menuId = menuID;
    }


    public int getItemId() {
        return itemId;
    }

    public String getImagelink() {
        return imageLink;
    }

    public String getMenuID() {
        return menuId;
    }
}
