/*
 * Subclasses MyActivity to bind its view fields and click handlers whenever a content view is set,
 * then runs setupViews. onCreate swaps in this instance's OnViewChangedNotifier, registers itself
 * as the listener, and lets the parent onCreate run. The three setContentView overrides all call
 * notifyViewChanged, which leads to onViewChanged. There, each field is filled by id, a click
 * listener is attached to each view found, and setupViews runs last.
 */
package com.torvanix.tuan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyActivity_
    extends MyActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its single listener; it is made active only for the span of onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, since registration goes to whichever notifier is
        // current; the previous one is restored afterwards so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Any setContentView reached from the parent onCreate fires onViewChanged while this
        // instance's notifier is still in place.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has set the content, so findViewById in onViewChanged sees the
        // new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5 is a first, non-repeated back press turned into
        // onBackPressed. The key still falls through to MyActivity.onKeyDown, which exits the app.
        if ((SdkVersionHelper.getSdkInt() < 5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled in no fixed order; a view id missing from the layout leaves its field
        // null.
        balance = ((TextView) hasViews.findViewById(R.id.balance));
        loginButton = ((Button) hasViews.findViewById(R.id.login));
        couponCountContainer = ((FrameLayout) hasViews.findViewById(R.id.coupon_count_container));
        paidOrderCount = ((TextView) hasViews.findViewById(R.id.paid_order_count));
        hasNotLoginContainer = ((LinearLayout) hasViews.findViewById(R.id.has_not_login_container));
        orderContainer = ((LinearLayout) hasViews.findViewById(R.id.group_order_container));
        cartContainer = ((LinearLayout) hasViews.findViewById(R.id.group_cart_container));
        scoreMallContainer = ((LinearLayout) hasViews.findViewById(R.id.group_scoremall_container));
        sellerReceipt = (hasViews.findViewById(R.id.seller_receipt));
        lotteryCount = ((TextView) hasViews.findViewById(R.id.lottery_count));
        sellerFeatures = (hasViews.findViewById(R.id.seller_features));
        lotteryContainer = ((LinearLayout) hasViews.findViewById(R.id.lottery));
        sellerContainer = ((LinearLayout) hasViews.findViewById(R.id.group_my_seller));
        signContainer = ((LinearLayout) hasViews.findViewById(R.id.group_sign_container));
        couponProgress = ((ProgressBar) hasViews.findViewById(R.id.coupon_progress));
        couponCount = ((TextView) hasViews.findViewById(R.id.coupon_count));
        loggedInContainer = ((LinearLayout) hasViews.findViewById(R.id.logined_container));
        favoriteProgress = ((ProgressBar) hasViews.findViewById(R.id.favorite_progress));
        username = ((TextView) hasViews.findViewById(R.id.username));
        favoriteCount = ((TextView) hasViews.findViewById(R.id.favorite_count));
        qrScanning = ((LinearLayout) hasViews.findViewById(R.id.qr_scanning));
        wapScanning = ((LinearLayout) hasViews.findViewById(R.id.wap_scanning));
        favoriteContainer = ((LinearLayout) hasViews.findViewById(R.id.favorite_container));
        // Each block below looks the view up again and attaches a listener only when it exists, so
        // a layout without some entry simply gets no handler for it.
        couponContainer = ((LinearLayout) hasViews.findViewById(R.id.coupon));
        {
            // Coupon, order, scan, lottery, sign-in, score mall and other entries all share
            // myClick, which first checks login and then branches on the view id.
            View view = hasViews.findViewById(R.id.coupon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.group_order_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.wap_scanning);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.lottery);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.group_sign_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.group_scoremall_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            // yungou_container and group_shank_container have no field, so their only binding is
            // the click listener.
            View view = hasViews.findViewById(R.id.yungou_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.logined_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.qr_scanning);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            // The seller entries get listeners even when setupViews later hides them, since hiding
            // does not remove the listener.
            View view = hasViews.findViewById(R.id.seller_receipt);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.group_shank_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.group_cart_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.seller_features);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        myClick(view);
                    }

                }
                );
            }
        }
        {
            // The login button calls onLoginClick, which opens login directly, with no logged-in
            // check.
            View view = hasViews.findViewById(R.id.login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        onLoginClick();
                    }

                }
                );
            }
        }
        {
            // The favorite container calls onFavoriteClick, which opens the collection list even
            // for logged-out users.
            View view = hasViews.findViewById(R.id.favorite_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        onFavoriteClick();
                    }

                }
                );
            }
        }
        // Runs last so setupViews sees every field bound and every listener attached.
        setupViews();
    }

}
