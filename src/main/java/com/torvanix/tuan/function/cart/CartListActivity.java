/*
 * Shows the cart as a paged pull-to-refresh list and turns its rows into one order. onCreate wires
 * the list, its refresh and scroll listeners and a disabled checkout button, then calls refresh,
 * which loads page 1. Scrolling to the last row loads the next page while cartList reports more
 * pages and no load task is running. The refreshing flag tells completeRefresh and cancelRefresh
 * whether the pull-to-refresh header has to be closed. CheckoutTask sends every listed product id
 * and, on success, opens CartConfirmActivity with the returned order and finishes this screen.
 */
package com.torvanix.tuan.function.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.CartItemAdapter;
import unnamed.CartItemListener;
import unnamed.CartList;
import unnamed.ChangeCartNumTask;
import unnamed.ErrorMessageParser;
import unnamed.LoadCartListTask;
import unnamed.OrderDetailResponse;
import unnamed.RemoveCartItemTask;

/**
 * 购物车
 */
public class CartListActivity extends BaseActivity implements CartItemListener {
    /**
     * Last loaded cart. No code in this class assigns it except setCartList, so the scroll check
     * and completeRefresh test it for null first; the quantity methods and CheckoutTask use it
     * without a check and need it loaded.
     */
    private CartList cartList;
    private CartItemAdapter adapter;
    private PullToRefreshListView listView;
    private Button checkoutButton;
    /**
     * True while a refresh-driven load of page 1 is in flight. A page load started from scrolling
     * clears it first, so that load never closes a refresh header it did not open.
     */
    private boolean refreshing;
    /**
     * The most recent page load. The scroll listener starts no new page until this task is
     * FINISHED, and onDestroy cancels it.
     */
    private LoadCartListTask loadTask;
    /**
     * One non-cancelable dialog shared by the quantity changes and checkout; it stays up until
     * hideLoading dismisses it.
     */
    private ProgressDialog loading;

    /**
     * The static accessors give code outside the class access to the activity's private fields.
     * Each takes the activity as its first argument.
     */
    public static CartList getCartList(CartListActivity a) {
        return a.cartList;
    }

    public static void setCartList(CartListActivity a, CartList cartList) {
        a.cartList = cartList;
    }

    public static CartItemAdapter getAdapter(CartListActivity a) {
        return a.adapter;
    }

    public static Button getCheckoutButton(CartListActivity a) {
        return a.checkoutButton;
    }

    public static boolean isRefreshing(CartListActivity a) {
        return a.refreshing;
    }

    /**
     * Closes the header only if a refresh was running, and clears the flag either way. It shows
     * the empty view only when a cart is loaded and has no items; a null cart hides it.
     */
    public static void completeRefresh(CartListActivity a) {
        if (a.refreshing) {
            a.listView.onRefreshComplete();
        }
        a.refreshing = false;
        a.findViewById(R.id.empty).setVisibility(
                a.cartList != null && a.cartList.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as completeRefresh, but leaves the empty view as it is.
     */
    public static void cancelRefresh(CartListActivity a) {
        if (a.refreshing) {
            a.listView.onRefreshComplete();
        }
        a.refreshing = false;
    }

    public void hideLoading() {
        loading.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cart_list);
        setTitleText(R.string.user_cart);
        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        // The adapter starts on a new empty CartList, because cartList is still null at this
        // point.
        adapter = new CartItemAdapter(this, new CartList(), this);
        listView = (PullToRefreshListView) findViewById(R.id.cart_list);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible. For example, first row 0 with 10 visible
                // rows of 10 total, currentPage 1 of totalPages 3 and no running task loads page
                // 2. On the last page, or while a load runs, it does nothing.
                if (firstVisibleItem + visibleItemCount == totalItemCount && cartList != null
                        && cartList.currentPage < cartList.totalPages
                        && (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    refreshing = false;
                    load(cartList.currentPage + 1);
                }
            }
        });
        checkoutButton = (Button) findViewById(R.id.checkout);
        // Nothing in this class enables the button; getCheckoutButton hands it to other code.
        checkoutButton.setEnabled(false);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckoutTask().execute();
            }
        });
        refresh();
    }

    private void refresh() {
        refreshing = true;
        load(1);
    }

    /**
     * Sends only the page number. Each call replaces loadTask, so onDestroy can cancel only the
     * latest load.
     */
    private void load(int page) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        loadTask = new LoadCartListTask(this);
        loadTask.execute(params);
    }

    @Override
    public void updateQuantity(int position, int quantity) {
        loading.setMessage(getString(R.string.loading));
        loading.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", cartList.items.get(position).productId));
        params.add(new BasicNameValuePair("num", String.valueOf(quantity)));
        new ChangeCartNumTask(this, this, position, quantity).execute(params);
    }

    @Override
    public void adjustQuantity(int position, String action) {
        loading.setMessage(getString(R.string.loading));
        loading.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", cartList.items.get(position).productId));
        params.add(new BasicNameValuePair("action", action));
        new RemoveCartItemTask(this, this, position, action).execute(params);
    }

    @Override
    public void increaseQuantity(int position) {
        loading.setMessage(getString(R.string.loading));
        loading.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", cartList.items.get(position).productId));
        new ChangeCartNumTask(this, this, position, 0).execute(params);
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the load's result is
        // not delivered after the activity is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 去结算: the shown rows become one order, which the confirm screen then pays.
     */
    private class CheckoutTask extends AsyncTask<Void, Void, OrderDetailResponse> {

        @Override
        protected void onPreExecute() {
            loading.setMessage("正在生成订单...");
            loading.show();
        }

        @Override
        protected OrderDetailResponse doInBackground(Void... v) {
            // Joins the ids with commas and no trailing separator: ids 11, 12 and 13 become
            // "11,12,13". An empty cart sends an empty string.
            StringBuilder pids = new StringBuilder();
            for (int i = 0; i < cartList.items.size(); i++) {
                pids.append(i > 0 ? "," : "").append(cartList.items.get(i).productId);
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pids", pids.toString()));
            return ApiClient.getInstance(CartListActivity.this).checkoutCart(params);
        }

        @Override
        protected void onPostExecute(OrderDetailResponse result) {
            hideLoading();
            // Moves on only when the status is ok and an order is present. The cart goes along
            // under the EXTRA_DEAL key, and finish() takes this screen off the back stack.
            if ("ok".equals(result.status) && result.order != null) {
                Intent intent = new Intent(CartListActivity.this, CartConfirmActivity.class);
                intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", result.order);
                intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", cartList);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showToast(CartListActivity.this, new ErrorMessageParser().parse(result.message),
                        Toast.LENGTH_SHORT);
            }
        }
    }
}
