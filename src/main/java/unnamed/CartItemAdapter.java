/*
 * Binds a paged cart list to list rows. It gives one row per cart item and, while more pages
 * remain, a trailing footer row with a looping loading indicator. Each item row shows an image,
 * title, unit price, subtotal and quantity controls. The minus, plus and delete buttons pass the
 * row position, read from the view tag, to the CartItemListener, and tapping the number opens a
 * shared dialog for typing a quantity. The dialog is built once in the constructor and shares the
 * editingIndex and quantity fields with the row handlers, so a row sets both before showing it.
 * itemCount is refreshed only in getCount, so getCartItem and getItemViewType depend on getCount
 * having run since the data last changed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torvanix.tuan.R;
import com.torvanix.tuan.common.views.PointsLoopView;

import java.math.BigDecimal;

public class CartItemAdapter extends BaseAdapter {
    /**
     * View type ids used by getItemViewType; typeExtra is not given to any row but doubles as the
     * count of the two real types returned by getViewTypeCount.
     */
    private final int typeItem = 0;
    private final int typeFooter = 1;
    private final int typeExtra = 2;
    private CartList cartData;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    Context context;
    /**
     * Number of cart items as of the last getCount call; the position equal to it is the footer
     * row.
     */
    private int itemCount = 0;
    CartItemListener listener;
    EditText numInput;
    Dialog dialog;
    private View increaseButton;
    private View decreaseButton;

    /**
     * Quantity being edited in the dialog: a row's number click seeds it from that item's count,
     * the plus and minus buttons change it and submit sends it.
     */
    int quantity = 0;

    @Override
    public int getViewTypeCount() {
        return typeExtra;
    }

    public CartItem getCartItem(int index)
    {
        // Positions at or past itemCount, such as the footer, give null instead of throwing.
        return  index < itemCount ? cartData.items.get(index) : null;
    }


    public CartItemAdapter(Context context, CartList cartList, CartItemListener listener)
    {
        super();
        this.context = context;
        this.cartData = cartList;
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
        // Images decode at RGB_565, 2 bytes per pixel instead of 4, with power-of-two subsampling,
        // and are cached in memory and on disk; one drawable shows while loading and another for
        // empty or failed URIs.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image_square) // 设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.list_thumbnail_none_m) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true) // 设置下载的图片是否缓存在内存中
                .build(); // 创建配置过的DisplayImageOption对象

        // Built once and reused for every row; its handlers read editingIndex and quantity at
        // click time, not at construction.
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.giftcardDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.cart_modify_num);

        increaseButton = dialog.findViewById(R.id.increase_goods_num);
        increaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps only if the next value stays in the item's range; e.g. with maxCount 5 and
                // quantity 5, isQuantityValid(6) is false and the click does nothing.
                if (isQuantityValid(quantity + 1)) {
                    numInput.setText(String.valueOf(++quantity));
                }
            }
        });
        decreaseButton = dialog.findViewById(R.id.decrease_goods_num);
        decreaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same range check downward, so the value cannot pass below the item's minCount.
                if (isQuantityValid(quantity - 1)) {
                    numInput.setText(String.valueOf(--quantity));
                }
            }


        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Zero is refused with a message and the dialog stays open; any other value goes
                // to the listener for the row in editingIndex and then closes the dialog.
                if (quantity != 0) {
                    listener.updateQuantity(editingIndex, quantity);
                    dialog.cancel();
                } else {
                    AppUtils.showMessage(context, "请输入正确的数量");
                }
            }
        });
        numInput = (EditText) dialog.findViewById(R.id.goods_num);
        numInput.addTextChangedListener(new QuantityTextWatcher(this));
        // 这里的焦点修复
        numInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Keeps the soft keyboard shown while the field has focus, so it appears when
                    // the row handler requests focus after showing the dialog.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * Plus stays enabled unless one more would pass a positive maxCount, and minus unless one less
     * would drop under minCount; e.g. min 1, max 3, quantity 3 disables plus and leaves minus
     * enabled.
     */
    final void refreshButtons() {
        if (getCartItem(editingIndex).maxCount > 0 && quantity + 1 > getCartItem(editingIndex).maxCount) {
            increaseButton.setEnabled(false);
        } else {
            increaseButton.setEnabled(true);
        }
        if (quantity - 1 < getCartItem(editingIndex).minCount) {
            decreaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
        }
    }

    /**
     * Same rule as refreshButtons for any value: at least minCount and, when maxCount is 1 or
     * more, at most maxCount. Both read the item at editingIndex, so it must point at an item row,
     * not the footer.
     */
    final boolean isQuantityValid(int quantity) {
        return (quantity) >= getCartItem(editingIndex).minCount
                && (getCartItem(editingIndex).maxCount < 1 || (quantity) <= getCartItem(editingIndex).maxCount);
    }



    public void setData(CartList cartData)
    {
        // Only swaps the reference; the tasks shown follow with notifyDataSetChanged, which makes
        // the list call getCount and so update itemCount.
        this.cartData = cartData;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.cartData.items != null) {
            itemCount = this.cartData.items.size();
            // e.g. 10 items on page 1 of 3 gives 11 rows, the last one the footer; on the last
            // page it gives 10; with no items it gives 0 even if more pages exist.
            count = itemCount > 0 ? (this.cartData.currentPage < this.cartData.totalPages ? (itemCount + 1) : itemCount) : 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getCartItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == itemCount) {
            return typeFooter;
        }
        return typeItem;
    }

    int editingIndex = 0;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        // New views are inflated for their type and keep their child views in a holder tag, so
        // recycled views skip the findViewById lookups.
        if (convertView == null) {
            switch (itemType) {
                case typeItem:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_cart, null);
                    CartItemHolder holder = new CartItemHolder(this);
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.amount = (TextView) convertView.findViewById(R.id.amount);
                    holder.count = (TextView) convertView.findViewById(R.id.count);

                    //  -  2 +
                    holder.decreaseView = convertView.findViewById(R.id.decrease_goods_num);
                    holder.deleteView = convertView.findViewById(R.id.del_cart);
                    holder.numText = (TextView) convertView.findViewById(R.id.goods_num);
                    holder.increaseView = convertView.findViewById(R.id.increase_goods_num);

                    convertView.setTag(holder);
                    break;
                case typeFooter:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    FooterHolder footerHolder = new FooterHolder(this);
                    footerHolder.loadingView = (PointsLoopView) convertView.findViewById(R.id.more);
                    convertView.setTag(footerHolder);
                    break;
            }
        }
        switch (itemType) {
            case typeItem:
                CartItemHolder holder = (CartItemHolder) convertView.getTag();
                String url = ApiUrls.getInstance(context).getImageSmallUrl(getCartItem(position).imageUrl);
                imageLoader.displayImage(url, holder.image, imageOptions);
                holder.title.setText(getCartItem(position).title);
                double price = getCartItem(position).price;
                holder.amount.setText("单价: ￥" + AppUtils.trimTrailingZeros("" + price));

                // The BigDecimals are built from decimal strings, so a price of 0.1 times a count
                // of 3 prints 0.3 instead of the binary rounding a double multiplication would
                // show.
                BigDecimal unitPrice = new BigDecimal(String.valueOf(getCartItem(position).price));
                BigDecimal count = new BigDecimal(String.valueOf(getCartItem(position).count));
                holder.count.setText("小计: ￥" + (unitPrice.multiply(count)));


                // Positions are stored in view tags, so each handler reads the position of the row
                // it is currently bound to when it is clicked.
                holder.decreaseView.setTag(position);
                // Minus is disabled at or below minCount and also at a count of 1 or less, so this
                // button cannot take a count under 1; removal goes through the separate delete
                // button.
                if (getCartItem(position).count <= getCartItem(position).minCount || getCartItem(position).count <= 1) {
                    holder.decreaseView.setEnabled(false);
                } else {
                    holder.decreaseView.setEnabled(true);
                }
                holder.decreaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code "1" matches what RemoveCartItemTask treats as a one-unit
                        // decrement; the delete button below sends "0", which that task treats as
                        // removal.
                        listener.adjustQuantity((Integer)v.getTag(), "1");
                    }
                });
                holder.increaseView.setTag(position);
                holder.numText.setText(String.valueOf(getCartItem(position).count));
                holder.numText.setTag(position);

                holder.numText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seeds the shared dialog state from this row and puts the cursor after
                        // the digits before showing the dialog.
                        editingIndex = (Integer)v.getTag();
                        quantity = getCartItem(editingIndex).count;
                        numInput.setText(String.valueOf(quantity));
                        numInput.setSelection(numInput.getText().length());
                        dialog.show();
                        numInput.requestFocus();
                    }
                });

                // && binds tighter than ||, so plus is disabled when the count has reached a
                // nonzero maxCount, or when it has reached stock whatever maxCount is; e.g. count
                // 4, maxCount 0, stock 4 disables it.
                if (getCartItem(position).count >= getCartItem(position).maxCount && getCartItem(position).maxCount != 0 || getCartItem(position).count >= getCartItem(position).stock) {
                    holder.increaseView.setEnabled(false);
                } else {
                    holder.increaseView.setEnabled(true);
                }
                holder.increaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.increaseQuantity((Integer)v.getTag());
                    }
                });

                holder.deleteView.setTag(position);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.adjustQuantity((Integer)v.getTag(), "0");
                    }
                });
                break;
            case typeFooter:
                FooterHolder footerHolder = (FooterHolder) convertView.getTag();
                // Text is set and the loop restarted on every bind, recycled footer views
                // included.
                footerHolder.loadingView.setText("加载中");
                footerHolder.loadingView.startLoop();
                break;
        }

        return convertView;
    }

}
