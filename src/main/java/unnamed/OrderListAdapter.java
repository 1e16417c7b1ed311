/*
 * Shows one page of orders as list rows, plus a trailing loading row when more pages remain. Each
 * order row shows an image, title, number and quantity, price and status text. Orders awaiting
 * receipt get a confirm button, and unpaid orders get a checkbox in select mode. The orders,
 * selected ids, select mode and no-image flag come from setters and are read on every draw, so a
 * change only shows after notifyDataSetChanged.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torvanix.tuan.R;
import com.torvanix.tuan.common.views.PointsLoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单列表，列表有下一页时末尾多一行"加载中"
 */
public class OrderListAdapter extends BaseAdapter {
	/**
	 * With getViewTypeCount returning 2, footer and order rows are recycled separately, so a
	 * convertView always has the holder type its row expects.
	 */
	private final int typeItem = 0;
	private final int typeFooter = 1;
	Context context;
	ProgressDialog progressDialog;
	DataChangeListener listener;
	private OrderList orders;
	/**
	 * For type "refund", the status column shows the refund amount instead of a status name.
	 */
	private String type;
	private List<String> selectedIds = new ArrayList<String>();
	private boolean selectMode = false;
	private boolean noImage = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public OrderListAdapter(Context context, OrderList orders, String type) {
		super();
		this.context = context;
		this.orders = orders;
		this.type = type;
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		imageLoader = ImageLoader.getInstance();
		// Shows a placeholder while loading and a fallback image for a missing URL or a failed
		// load, decodes in RGB_565 to use less memory, and caches in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}

	public void setOrders(OrderList orders) {
		this.orders = orders;
	}

	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setNoImage(boolean noImage) {
		this.noImage = noImage;
	}

	public void setListener(DataChangeListener listener) {
		this.listener = listener;
	}

	public Order getOrder(int index) {
		return orders.items.get(index);
	}

	@Override
	public int getCount() {
		int n = orders.items.size();
		// The footer is added only when there is at least one order and pageNow is below pageAll:
		// 10 orders with pageNow 1 and pageAll 3 give 11 rows, with row 10 the footer, while 0
		// orders give 0 rows.
		return n > 0 && orders.pageNow < orders.pageAll ? n + 1 : n;
	}

	@Override
	public Object getItem(int position) {
		return position < orders.items.size() ? getOrder(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < orders.items.size() ? typeItem : typeFooter;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < orders.items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == typeFooter) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				OrderPointsHolder footerHolder = new OrderPointsHolder(this);
				footerHolder.pointsView = (PointsLoopView) convertView.findViewById(R.id.more);
				convertView.setTag(footerHolder);
			}
			// The loop text restarts each time the footer is drawn.
			OrderPointsHolder footerHolder = (OrderPointsHolder) convertView.getTag();
			footerHolder.pointsView.setText("加载中");
			footerHolder.pointsView.startLoop();
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_order, null);
			OrderViewHolder holder = new OrderViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.actionButton = (Button) convertView.findViewById(R.id.action);
			convertView.setTag(holder);
		}
		OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
		final Order order = getOrder(position);

		// Images are hidden only with the no-image flag on while on a mobile connection. A missing
		// product passes a null URL, which shows the empty-URL fallback.
		if (noImage && NetworkUtil.isMobileConnected(context)) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			String url = order.product == null ? null : ApiUrls.getInstance(context).getImageSmallUrl(order.product.img);
			imageLoader.displayImage(url, holder.image, displayOptions);
		}
		holder.title.setText(order.product == null ? order.orderId : order.product.name);
		holder.subtitle.setText("订单号:" + order.orderId + "  数量:" + order.productNum);
		holder.price.setText("￥" + AppUtils.trimTrailingZeros(order.totalPrice));
		if ("refund".equals(type)) {
			holder.status.setText("退款金额:￥" + order.refundMoney);
		} else {
			// The code's index in order_status_codes picks the name in order_status_names, so both
			// arrays must share one order; an unknown code is shown as it is.
			int i = Arrays.asList(context.getResources().getStringArray(R.array.order_status_codes)).indexOf(order.status);
			holder.status.setText(i < 0 ? order.status : context.getResources().getStringArray(R.array.order_status_names)[i]);
		}

		// The button's listener is set again on every draw, so a recycled button submits the
		// current order's id and position through OrderSubmitTask.
		if (!selectMode && "WAIT_BUYER_CONFIRM_GOODS".equals(order.status)) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("orderid", order.orderId));
					new OrderSubmitTask(OrderListAdapter.this, position).execute(params);
				}
			});
		} else {
			holder.actionButton.setVisibility(View.GONE);
		}

		if (!selectMode) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			// INVISIBLE keeps the checkbox's space so rows stay aligned, and the tick is
			// recomputed from selectedIds on every draw so recycled rows drop old ticks.
			holder.checkBox.setVisibility("WAIT_BUYER_PAY".equals(order.status) || "__CREATE__".equals(order.status)
					? View.VISIBLE : View.INVISIBLE);
			holder.checkBox.setChecked(selectedIds.contains(order.orderId));
		}
		return convertView;
	}
}
