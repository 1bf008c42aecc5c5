package bth.studio.batterydoctor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * This drawer adapter is used for displaying items in the drawer
 * each item is represented by a DrawerItem object which defines
 * the icon used to represent the item
 */
public class DrawerAdapter extends ArrayAdapter {
	DrawerItem items[] = null;
	Context context;
	int rowLayoutId;

	public DrawerAdapter(Context context, int rowLayoutId, DrawerItem[] items) {
		super(context, rowLayoutId, items);

		this.rowLayoutId = rowLayoutId;
		this.context = context;
		this.items = items;
	}

	/**
	 * Inflates a fresh row on every call and never reuses convertView. The context must be an
	 * Activity because of the cast, and position must index the items array.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(rowLayoutId, parent, false);

		ImageView iconImageView = (ImageView) row
				.findViewById(R.id.imageViewIcon);


		iconImageView.setImageResource(items[position].iconRes);

		return row;
	}
}
