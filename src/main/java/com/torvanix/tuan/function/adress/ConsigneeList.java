/*
 * Lists the user's delivery addresses and lets them pick, add, edit or delete one. onCreate reads
 * the mode and the current address from the intent, then binds the views with a loading message
 * showing. setupList then attaches an adapter over an empty ConsigneeData and starts
 * LoadConsigneesTask. Results from the add and edit screens come back through onActivityResult and
 * change the list in place. Listeners and tasks in other classes work through the static
 * accessors, including openOperations and confirmDelete, which must be called in that order.
 */
package com.torvanix.tuan.function.adress;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import unnamed.AddAddressClickListener;
import unnamed.AddressInfo;
import unnamed.CancelClickListener;
import unnamed.ConsigneeAdapter;
import unnamed.ConsigneeData;
import unnamed.ConsigneeItemClickListener;
import unnamed.ConsigneeItemLongClickListener;
import unnamed.DeleteClickListener;
import unnamed.LoadConsigneesTask;
import unnamed.OperationItemClickListener;
import unnamed.UseAddressClickListener;

/**
 * 操作配送地址列表，支持选择、编辑或删除操作。
 */
public class ConsigneeList extends BaseActivity {
  private ConsigneeData addressData;
  private ConsigneeAdapter adapter;
  private ListView listView;
  private LinearLayout loadingLayout;
  private Button useAddressButton;
  private Button addAddressButton;
  private TextView emptyView;

  /**
   * 0, the default, shows both buttons; 1 shows only the add button; any other value leaves their
   * visibility as the layout sets it.
   */
  private int mode = 0;
  private String[] operations;

  /**
   * Address passed in by the caller; this class only stores it for readers of getCurrentConsignee.
   */
  private AddressInfo currentConsignee;
  /**
   * The address marked selected; it is set here when a new address is added and otherwise through
   * setSelectedConsignee.
   */
  private AddressInfo selectedConsignee;

  private AlertDialog operationDialog;
  private AlertDialog deleteDialog;

  private void bindViews() {
    loadingLayout = (LinearLayout) findViewById(R.id.data_load);
    loadingLayout.setVisibility(View.VISIBLE);
    TextView message = (TextView) findViewById(R.id.message);
    message.setText("努力加载中...");
    emptyView = (TextView) findViewById(R.id.empty);
    listView = (ListView) findViewById(R.id.list);
    listView.setOnItemClickListener(new ConsigneeItemClickListener(this));
    listView.setOnItemLongClickListener(new ConsigneeItemLongClickListener(this));
    useAddressButton = (Button) findViewById(R.id.use_address);
    useAddressButton.setOnClickListener(new UseAddressClickListener(this));
    addAddressButton = (Button) findViewById(R.id.add_address);
    addAddressButton.setOnClickListener(new AddAddressClickListener(this));
  }

  /**
   * 设置不同模式下的列表内容。
   */
  private void setupList() {
    switch (mode) {
      case 0:
        useAddressButton.setVisibility(View.VISIBLE);
        addAddressButton.setVisibility(View.VISIBLE);
        break;
      case 1:
        addAddressButton.setVisibility(View.VISIBLE);
        break;
    }
    // The adapter and list are in place before the load task starts, so the task and its listeners
    // find them ready.
    addressData = new ConsigneeData();
    adapter = new ConsigneeAdapter(this, addressData, mode);
    listView.setAdapter(adapter);
    new LoadConsigneesTask(this, this).execute();
  }

  /**
   * 取消前面已选择的条目。
   */
  private void clearSelection() {
    // Unmarks only the first selected entry it finds. This keeps at most one address selected only
    // if that already held before the call.
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getConsignee(i).selected) {
        adapter.getConsignee(i).selected = false;
        break;
      }
    }
  }

  @Override
  protected void onFinishCode(int code) {
    switch (code) {
      case 4:
        finish();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results are ignored until setupList has created the list data. Both handled codes need the
    // result intent to carry the address under the consignee extra.
    if (addressData != null) {
      AddressInfo consignee;
      switch (resultCode) {
        // A new address: the old selection is cleared, and the new one goes first and becomes
        // selected. For example, [A, B*] plus C gives [C*, A, B]. The empty view is hidden because
        // the list now has an entry.
        case 2:
          emptyView.setVisibility(View.GONE);
          clearSelection();
          consignee = (AddressInfo) data.getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE");
          consignee.selected = true;
          addressData.addresses.add(0, consignee);
          adapter.setData(addressData);
          selectedConsignee = consignee;
          adapter.notifyDataSetChanged();
          break;
        case 3:
          // 用修改后的地址替换原位置的条目。
          consignee = (AddressInfo) data.getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE");
          // The entry is found with AddressInfo.equals. The edited copy takes over the old entry's
          // selected flag, so editing B in [A, B*] gives [A, B'*].
          int index = addressData.addresses.indexOf(consignee);
          consignee.selected = addressData.addresses.get(index).selected;
          addressData.addresses.remove(index);
          addressData.addresses.add(index, consignee);
          adapter.setData(addressData);
          adapter.notifyDataSetChanged();
          break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentLayout(R.layout.layout_address_operation);
    super.setTitleText(R.string.select_address);
    mode = getIntent().getIntExtra("com.torvanix.tuan.intent.extra.TYPE", 0);
    currentConsignee = (AddressInfo) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE");
    bindViews();
    setupList();
  }

  /**
   * 显示操作选项对话框。
   *
   * @param consignee 被操作的配送地址。
   * @param operations 操作选项。
   */
  private void showOperations(AddressInfo consignee, String[] operations) {
    // Kept in a field so that showDeleteDialog can dismiss it; each item click goes to
    // OperationItemClickListener together with the address.
    operationDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.choose_operation)
        .setItems(operations, new OperationItemClickListener(this, consignee))
        .create();
    operationDialog.setCanceledOnTouchOutside(true);
    operationDialog.show();
  }

  /**
   * 删除确认。
   *
   * @param consignee 待删除的配送地址。
   */
  private void showDeleteDialog(AddressInfo consignee) {
    // Kept in deleteDialog so the click listeners can reach it through getDeleteDialog.
    deleteDialog = new AlertDialog.Builder(this)
        .setMessage(R.string.confirm_delete_address)
        .setPositiveButton(R.string.delete, new DeleteClickListener(this, consignee))
        .setNeutralButton(R.string.dialog_btn_cancel, new CancelClickListener(this))
        .show();
    // The operations dialog is closed so that the delete prompt is seen. This needs showOperations
    // to have run first, or operationDialog is still null.
    operationDialog.dismiss();
  }

  /**
   * Static accessors for the listener, adapter and task classes; each setter returns the value it
   * stores.
   */
  public static ConsigneeAdapter getAdapter(ConsigneeList instance) {
    return instance.adapter;
  }

  public static LinearLayout getLoadingLayout(ConsigneeList instance) {
    return instance.loadingLayout;
  }

  public static TextView getEmptyView(ConsigneeList instance) {
    return instance.emptyView;
  }

  public static String[] getOperations(ConsigneeList instance) {
    return instance.operations;
  }

  public static AddressInfo getCurrentConsignee(ConsigneeList instance) {
    return instance.currentConsignee;
  }

  public static AddressInfo getSelectedConsignee(ConsigneeList instance) {
    return instance.selectedConsignee;
  }

  public static AddressInfo setSelectedConsignee(ConsigneeList instance,
                                                 AddressInfo selectedConsignee) {
    instance.selectedConsignee = selectedConsignee;
    return selectedConsignee;
  }

  public static AlertDialog getDeleteDialog(ConsigneeList instance) {
    return instance.deleteDialog;
  }

  public static ConsigneeData getAddressData(ConsigneeList instance) {
    return instance.addressData;
  }

  public static int getMode(ConsigneeList instance) {
    return instance.mode;
  }

  public static ConsigneeData setAddressData(ConsigneeList instance, ConsigneeData addressData) {
    instance.addressData = addressData;
    return addressData;
  }

  /**
   * Clears the selection by the same first-match rule as clearSelection.
   */
  public static void refreshSelection(ConsigneeList instance) {
    instance.clearSelection();
  }

  public static String[] setOperations(ConsigneeList instance, String[] operations) {
    instance.operations = operations;
    return operations;
  }

  public static void openOperations(ConsigneeList instance, AddressInfo consignee,
                                    String[] operations) {
    instance.showOperations(consignee, operations);
  }

  public static void confirmDelete(ConsigneeList instance, AddressInfo consignee) {
    instance.showDeleteDialog(consignee);
  }
}
