/*
 * Shows the cart order's items, one row each with image, title and count, and hands each row its
 * CartItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torvanix.tuan.R;
import com.torvanix.tuan.common.views.CartOrderItemView;

/**
 * The cart order's item rows; each row is built once and keeps its option choices.
 */
public class PickerAdapter extends BaseAdapter {
    private Context context;
    private CartList cartList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.defalut_image_square)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
            .showImageOnFail(R.drawable.list_thumbnail_none_m)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .build();

    public PickerAdapter(Context context, CartList cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    @Override
    public int getCount() {
        return cartList.items.size();
    }

    @Override
    public Object getItem(int position) {
        return cartList.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so every call inflates and fills a new row and no row is reused for
     * another item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItem item = cartList.items.get(position);
        // The row is inflated with the parent but not attached, so the layout's own size
        // parameters apply.
        View v = LayoutInflater.from(context).inflate(R.layout.listitem_cart_order, parent, false);
        PickerItemViewHolder holder = new PickerItemViewHolder(this);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.name = (TextView) v.findViewById(R.id.name);
        holder.count = (TextView) v.findViewById(R.id.count);
        holder.price = (TextView) v.findViewById(R.id.price);
        v.setTag(holder);
        // The small image URL is built from imageUrl; the loading, empty-URL and failure cases
        // fall back to the drawables set in imageOptions.
        imageLoader.displayImage(ApiUrls.getInstance(context).getImageSmallUrl(item.imageUrl), holder.image, imageOptions);
        holder.name.setText(item.title);
        holder.count.setText("x" + item.count);
        ((CartOrderItemView) v).setCartItem(item);
        return v;
    }
}
