package bth.studio.batterydoctor;

/**
 * ITems in the navigation drawer list view which
 * provides an icon resource identifier for each item
 *
 */
public class DrawerItem {
	/**
	 * Drawable resource shown as this row's icon.
	 */
	public int iconRes;

	/**
	 * Creates a new menu item.
	 * 
	 * @param icon The identifier for the icon resource
	 */
	public DrawerItem(int icon) {
		super();

		this.iconRes = icon;
	}
}
