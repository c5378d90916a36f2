/*
 * Builds the profile tab. Its header shows a darkened, blurred background and a circular avatar,
 * taken from the logged-in user's avatar or from a bundled default image. Below the header, menu
 * rows open other activities. Rows that need an account go through LoginIntent, which sends a
 * logged-out user to LoginActivity instead. The header is drawn once from initView during
 * createView and redrawn whenever onLogin or onLogout is called.
 */
package com.alvevan.book.nFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.alvevan.book.Glide.GlideCircleTransform;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.customview.MineItemView;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.BookMarkActivity;
import com.alvevan.book.nActivity.BuyBookListActivity;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nActivity.RecentReadActivity;
import com.alvevan.book.nActivity.RechargeMoneyActivity;
import com.alvevan.book.nActivity.SettingActivity;
import com.alvevan.book.nActivity.UserInfoActivity;
import com.alvevan.book.nPresenter.MineFragmentPresenter;
import com.alvevan.book.nPresenter.impl.MineFragmentPresenterImpl;
import com.alvevan.book.nView.MineFragmentView;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class MineFragment extends IBaseFragment<MineFragmentPresenter> implements MineFragmentView, View.OnClickListener {

    /**
     * These header views are bound in initView and filled by initHeader on every login-state
     * change.
     */
    private ImageView mMineHeaderBg, mMineHeaderAvatar;
    private TextView mMineName;
    /**
     * Each row is bound in initView and uses this fragment as its click listener, with onClick
     * dispatching on the view id.
     */
    private MineItemView mMineRencentRead, mMineBookmarkManager, mMineBuy, mMineMoney, mMineSetting;

    public static MineFragment newInstance(String param1, int param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MineFragmentPresenter initInjector() {
        return new MineFragmentPresenterImpl();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mine,null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Starts from the base class's immersion setup, then switches the status bar to dark text
        // and icons.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    private void initView(View view) {
        mMineHeaderBg = view.findViewById(R.id.mine_header_bg);
        mMineHeaderAvatar = view.findViewById(R.id.mine_header_avatar);
        mMineHeaderAvatar.setOnClickListener(this);
        mMineName = view.findViewById(R.id.mine_name);
        mMineName.setOnClickListener(this);
        mMineRencentRead = view.findViewById(R.id.mine_rencent_read);
        mMineRencentRead.setOnClickListener(this);
        mMineBookmarkManager = view.findViewById(R.id.mine_bookmark_manager);
        mMineBookmarkManager.setOnClickListener(this);
        mMineBuy = view.findViewById(R.id.mine_buy);
        mMineBuy.setOnClickListener(this);
        mMineMoney = view.findViewById(R.id.mine_money);
        mMineMoney.setOnClickListener(this);
        mMineSetting = view.findViewById(R.id.mine_setting);
        mMineSetting.setOnClickListener(this);
        // initHeader runs last because it writes into the avatar, background and name views bound
        // above.
        initHeader();
    }

    private void initHeader(){
        if(UserInfoManager.isLogin()){
            UserInfoBean userInfoBean = UserInfoManager.getUserLogin();
            // The background is first tinted by #cc000000, which is black at alpha 0xcc (204/255,
            // about 80%), and then blurred with radius 20 and sampling 2. The logged-out branch
            // uses radius 30 instead.
            MultiTransformation<Bitmap> bg_multi = new MultiTransformation<>(new ColorFilterTransformation(Color.parseColor("#cc000000")), new BlurTransformation(20, 2));
            RequestOptions options = RequestOptions.bitmapTransform(bg_multi)
                    .error(R.mipmap.mine_avatar);
            Glide.with(this).load(userInfoBean.getAvatar()).apply(options).into(mMineHeaderBg);
            // The same avatar source is loaded a second time with only a circular crop, for the
            // small avatar view.
            MultiTransformation<Bitmap> multi = new MultiTransformation<>(new GlideCircleTransform());
            RequestOptions headerOptions = RequestOptions.bitmapTransform(multi)
                    .error(R.mipmap.mine_avatar);
            Glide.with(this).load(userInfoBean.getAvatar()).apply(headerOptions).into(mMineHeaderAvatar);
            mMineName.setText(userInfoBean.getNickname());
        }else {
            // When logged out, both views load the local mine_avatar resource, so no error
            // fallback is set.
            MultiTransformation<Bitmap> bg_multi = new MultiTransformation<>(new ColorFilterTransformation(Color.parseColor("#cc000000")), new BlurTransformation(30, 2));
            RequestOptions options = RequestOptions.bitmapTransform(bg_multi);
            Glide.with(this).load(R.mipmap.mine_avatar).apply(options).into(mMineHeaderBg);
            MultiTransformation<Bitmap> multi = new MultiTransformation<>(new GlideCircleTransform());
            RequestOptions headerOptions = RequestOptions.bitmapTransform(multi);
            Glide.with(this).load(R.mipmap.mine_avatar).apply(headerOptions).into(mMineHeaderAvatar);
            // The name text becomes a register-or-login prompt; tapping it reaches LoginActivity
            // through LoginIntent.
            mMineName.setText(getString(R.string.register_or_login));
        }
    }

    /**
     * Opens activity c only for a logged-in user; otherwise LoginActivity opens and c is not
     * carried along, so the user must tap the row again after logging in.
     */
    private void LoginIntent(Class c){
        if(UserInfoManager.isLogin()){
            startActivity(new Intent(getActivity(),c));
        }else{
            startActivity(new Intent(getActivity(),LoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar and the name both lead to UserInfoActivity. Recent reads and settings open
        // without a login check, while the bookmark, purchase and recharge rows require login.
        switch (v.getId()){
            case R.id.mine_header_avatar:
            case R.id.mine_name:
                LoginIntent(UserInfoActivity.class);
                break;
            case R.id.mine_rencent_read:
                startActivity(new Intent(getActivity(),RecentReadActivity.class));
                break;
            case R.id.mine_bookmark_manager:
                LoginIntent(BookMarkActivity.class);
                break;
            case R.id.mine_buy:
                LoginIntent(BuyBookListActivity.class);
                break;
            case R.id.mine_money:
                LoginIntent(RechargeMoneyActivity.class);
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
        }
    }

    /**
     * Redraws the header from the current UserInfoManager state; onLogout does the same.
     */
    @Override
    public void onLogin() {
        initHeader();
    }

    @Override
    public void onLogout() {
        initHeader();
    }
}
