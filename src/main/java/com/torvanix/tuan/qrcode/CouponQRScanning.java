package com.torvanix.tuan.qrcode;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 扫码验券
 */
public class CouponQRScanning extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the title resource differs from the other ExtrasActivity screens.
    showExtras(R.string.user_qr_scanning);
  }
}
