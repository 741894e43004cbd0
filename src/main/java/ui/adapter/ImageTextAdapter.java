/*
 * Supplies list rows that each show an icon, a title string resource and an optional subtitle. Row
 * views are reused through a ViewHolder stored in the view's tag. The row count comes from
 * imageIds, so textIds, and subtitles when it is non-empty, must have at least as many entries.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.ecs.hospital.R;

import java.util.ArrayList;

public class ImageTextAdapter extends BaseAdapter {

    /**
     * Drawable resource ids. Their length sets getCount, and getItem returns the id itself.
     */
    public final int[] imageIds;
    public final int[] textIds;
    /**
     * May be null or empty, in which case every subtitle is blank; otherwise it is indexed by
     * position like the arrays.
     */
    public final ArrayList<String> subtitles;

    public ImageTextAdapter(int[] imageIds, int[] textIds, ArrayList<String> subtitles) {
        this.imageIds = imageIds;
        this.textIds = textIds;
        this.subtitles = subtitles;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for new rows. Recycled rows get the holder
        // back from the tag and skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout parameters on the item layout's root are
            // not applied.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, null);
            viewHolder.icon = view.findViewById(R.id.icon);
            viewHolder.title = view.findViewById(R.id.title);
            viewHolder.subtitle = view.findViewById(R.id.subtitle);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.icon.setImageResource(imageIds[position]);
        viewHolder.title.setText(parent.getContext().getResources().getString(textIds[position]));
        // A non-empty list shorter than imageIds throws IndexOutOfBoundsException at the missing
        // positions; for example, 3 subtitles with 4 images fails at position 3.
        viewHolder.subtitle.setText(subtitles != null && subtitles.size() > 0 ? subtitles.get(position) : "");
        return view;
    }

    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
    }


}
