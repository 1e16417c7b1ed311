/*
 * Lets the user choose a delivery method for an order. onCreate reads the method chosen earlier
 * from the intent, and bindViews then shows the loading view and sets an adapter over a fresh
 * ExpressData list. It also starts LoadExpressesTask with the order id as its "order" parameter.
 * Item clicks, the use button and the load task live in other classes and work with this
 * activity's state through the static accessors.
 */
package com.torvanix.tuan.function.adress;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.Express;
import unnamed.ExpressAdapter;
import unnamed.ExpressData;
import unnamed.ExpressItemClickListener;
import unnamed.LoadExpressesTask;
import unnamed.UseExpressClickListener;

/**
 * 选择配送方式。
 */
public class ExpresesActivirty extends BaseActivity {
  private ListView listView;
  private LinearLayout loadingLayout;
  private TextView emptyView;
  private Button useExpressButton;

  private ExpressData expressData;
  private ExpressAdapter adapter;

  /**
   * The method picked on this screen, changed only through setSelectedExpress; initialExpress
   * holds the one passed in by the caller.
   */
  private Express selectedExpress;
  private Express initialExpress;

  /**
   * Taken from the intent and sent as the only request parameter; it is null if the extra is
   * missing.
   */
  private String orderId;

  private void bindViews() {
    loadingLayout = (LinearLayout) findViewById(R.id.data_load);
    loadingLayout.setVisibility(View.VISIBLE);
    emptyView = (TextView) findViewById(R.id.empty);
    listView = (ListView) findViewById(R.id.list);
    useExpressButton = (Button) findViewById(R.id.use_express);
    useExpressButton.setOnClickListener(new UseExpressClickListener(this));
    expressData = new ExpressData();
    // The adapter is built on the expresses list of the ExpressData created just above.
    adapter = new ExpressAdapter(this, expressData.expresses);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ExpressItemClickListener(this));
    orderId = getIntent().getStringExtra("com.torvanix.tuan.intent.extra.ORDER");
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("order", orderId));
    // The load starts last, after the adapter and listeners are attached.
    new LoadExpressesTask(this, this).execute(params);
  }

  /**
   * Unmarks only the first selected method. This keeps at most one method selected only if that
   * already held before the call.
   */
  private void clearSelection() {
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getExpress(i).selected) {
        adapter.getExpress(i).selected = false;
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentLayout(R.layout.layout_express_operat);
    super.setTitleText(R.string.select_express);
    // Read before bindViews starts the load, so it is already set by the time the task or
    // listeners can ask for it.
    initialExpress = (Express) getIntent().getSerializableExtra
        ("com.torvanix.tuan.intent.extra.EXTRA_EXPRESS");
    bindViews();
  }

  /**
   * Code 4 closes the screen; any other code is ignored here.
   */
  @Override
  protected void onFinishCode(int code) {
    switch (code) {
      case 4:
        finish();
        break;
    }
  }

  /**
   * Static accessors for the listener and task classes; the setters return the value they store.
   */
  public static ExpressData getExpressData(ExpresesActivirty instance) {
    return instance.expressData;
  }

  public static LinearLayout getLoadingLayout(ExpresesActivirty instance) {
    return instance.loadingLayout;
  }

  public static ExpressAdapter getAdapter(ExpresesActivirty instance) {
    return instance.adapter;
  }

  public static TextView getEmptyView(ExpresesActivirty instance) {
    return instance.emptyView;
  }

  public static Express getSelectedExpress(ExpresesActivirty instance) {
    return instance.selectedExpress;
  }

  public static Express getInitialExpress(ExpresesActivirty instance) {
    return instance.initialExpress;
  }

  public static ExpressData setExpressData(ExpresesActivirty instance,
                                           ExpressData expressData) {
    instance.expressData = expressData;
    return expressData;
  }

  public static Express setSelectedExpress(ExpresesActivirty instance,
                                           Express selectedExpress) {
    instance.selectedExpress = selectedExpress;
    return selectedExpress;
  }

  public static void refreshSelection(ExpresesActivirty instance) {
    instance.clearSelection();
  }
}
