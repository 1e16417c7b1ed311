/*
 * Renders deals from a CollectionCache into listitem_deal_white rows. Each row shows a thumbnail
 * loaded by Universal Image Loader, the brand, a plain-text title, the price, one promotion label
 * or a struck-through original price, an optional distance and the sold count. The adapter reads
 * data.deals on every call, so changes to the cache show once the list redraws. The promotion
 * label follows a fixed priority: cloud buy, then discounts, then cashback, then VIP level, and
 * otherwise the original price.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.torvanix.tuan.common.views.SetTypeTextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DealListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount and getDeal both read data.deals live rather than keeping a copy of the list
	 * reference.
	 */
	private CollectionCache data;
	private ImageLoader imageLoader;
	/**
	 * When true, thumbnails are hidden, but only while the connection is mobile; on other
	 * connections images still load.
	 */
	private boolean noImageMode = false;
	private DisplayImageOptions displayOptions;

	public DealListAdapter(Context context, CollectionCache data) {
		super();
		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}

	/**
	 * Shows a placeholder while loading and a fallback drawable for an empty URI or a failed load.
	 * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Images are cached in memory and
	 * on disk, and EXIF orientation is applied.
	 */
	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();

	}

	public Deal getDeal(int position) {
		return data.deals.get(position);
	}

	public void setNoImageMode(boolean value) {
		noImageMode = value;
	}

	@Override
	public int getCount() {
		return data.deals.size();
	}

	@Override
	public Object getItem(int position) {
		return getDeal(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Public flag; distance text appears only when this is set and the deal has a non-null
	 * distance.
	 */
	public boolean showDistance = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and bound on every call; convertView is not used, so the tag set
		// below is not read back here.
		View v = LayoutInflater.from(context).inflate(
				R.layout.listitem_deal_white, null);
		DealViewHolder holder = new DealViewHolder(this);

		holder.image = (ImageView) v.findViewById(R.id.image);
		holder.brand = (TextView) v.findViewById(R.id.brand);
		holder.distance = (TextView) v.findViewById(R.id.distance);
		holder.title = (SetTypeTextView) v.findViewById(R.id.title);
		holder.price = (TextView) v.findViewById(R.id.price);
		holder.discount = (TextView) v.findViewById(R.id.discount_container);
		holder.originalPrice = (TextView) v.findViewById(R.id.original_price);
		holder.ps = (TextView) v.findViewById(R.id.ps);

		v.setTag(holder);

		// The small-size image URL is derived from the deal's image field through ApiUrls.
		String imageUrl = ApiUrls.getInstance(context).getImageSmallUrl(
				getDeal(position).image);
		// An exception while hiding or loading the image is only logged, so the rest of the row is
		// still bound.
		try {
			if (noImageMode && NetworkUtil.isMobileConnected(context)) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUrl, holder.image, displayOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.brand.setText(getDeal(position).brand);

		// The defaults are label shown and original price hidden; only the final else branch swaps
		// them.
		holder.discount.setVisibility(View.VISIBLE);
		holder.originalPrice.setVisibility(View.GONE);

		// A non-null cloudBuy other than "0" wins over every other promotion. For example,
		// cloudBuy "0" with a single discount of amount 5.0 and cashback 0 gives the amount label
		// built from the trimmed "5.0". Two discounts, or one discount with positive cashback,
		// give the multi-offer label.
		if (getDeal(position).cloudBuy != null
				&& !getDeal(position).cloudBuy.equals("0")) {
			holder.discount.setText("云购商品");
		} else if (getDeal(position).discounts.size() > 0) {
			if (getDeal(position).discounts.size() == 1
					&& getDeal(position).cashback <= 0) {
				holder.discount.setText("立减"
						+ AppUtils.trimTrailingZeros(""
								+ getDeal(position).discounts.get(0).amount)
						+ "\u5143");
			} else {
				holder.discount.setText("多优惠+");
			}

		} else if (getDeal(position).cashback > 0) {
			holder.discount.setText(" 返现"
					+ AppUtils.trimTrailingZeros(""
							+ getDeal(position).cashback)
					+ "\u5143");
		} else if (getDeal(position).vipLevel > 0) {
			holder.discount.setText("限VIP"
					+ getDeal(position).vipLevel);
		} else {
			// With no promotion at all, the label is hidden and the struck-through original price
			// is shown in its place.
			holder.discount.setVisibility(View.GONE);
			holder.originalPrice.setVisibility(View.VISIBLE);
		}

		// The title may hold HTML; Jsoup parses it, and text() returns the text content without
		// tags.
		Document doc = Jsoup.parse(getDeal(position).title);
		holder.title.setText(doc.text());
		holder.price.setText(AppUtils.trimTrailingZeros(""
				+ getDeal(position).price));
		holder.originalPrice
				.setText(AppUtils.trimTrailingZeros(""
						+ getDeal(position).originalPrice)
						+ "\u5143");
		// setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
		holder.originalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		if (showDistance && getDeal(position).distance != null) {
			holder.distance.setText(AppUtils.formatDistanceKm(getDeal(position).distance));
		} else {
			holder.distance.setText("");
		}

		// The sold count is appended to a fixed label.
		holder.ps.setText("已售" + getDeal(position).soldCount);

		return v;
	}

}
