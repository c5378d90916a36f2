/*
 * Lets the user edit a nickname and hands the result to other screens over RxBus. createIntent
 * stores the current nickname as an extra, onCreateActivity reads it into nickName, and initView
 * prefills the field from it; the prefill only happens if onCreateActivity has run before
 * initView. The navigation bar's right button posts the non-empty text on the change_nickname tag
 * and closes. The clear icon empties the field, and the text watcher shows that icon only while
 * the field has text.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.quarito.widget.simple.IPresenter;

import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.CommonNavigationBar;

/**
 * 修改名称
 */
public class ChangeNicknameActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Extra key that createIntent writes and onCreateActivity reads.
     */
    public static String NICK_NAME = "nick_name";
    private CommonNavigationBar mCommonNavigationBar;
    private EditText mEditName;
    private ImageView mDeleteImg;
    private String nickName;

    public static Intent createIntent(Context context, String nickName) {
        Intent intent = new Intent(context, ChangeNicknameActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(NICK_NAME, nickName);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initView();
    }

    @Override
    protected void onCreateActivity() {
        nickName = getIntent().getStringExtra(NICK_NAME);
    }

    @Override
    protected IPresenter initInjector() {
        // Returns no presenter; this screen does no loading and only posts its result over RxBus.
        return null;
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);
        mCommonNavigationBar.setmCommonBarRightListener(this);
        mEditName = findViewById(R.id.edit_name);
        // Prefill only a non-empty name; setSelection puts the cursor after the last character,
        // e.g. a five-letter name gives position 5. The watcher is added after this, so the
        // prefill does not run it and the delete icon keeps its layout visibility.
        if (StringUtils.isNotEmpty(nickName)) {
            mEditName.setText(nickName);
            mEditName.setSelection(nickName.length());
        }
        mEditName.addTextChangedListener(textWatcher);
        mDeleteImg = findViewById(R.id.delete_img);
        mDeleteImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back:
                finish();
                break;
            case R.id.common_bar_right:
                // This local shadows the nickName field; the edited text, not the original, is
                // what gets posted.
                String nickName = mEditName.getText().toString();
                // An empty field shows a toast and keeps the screen open.
                if (StringUtils.isEmpty(nickName)){
                    showToast(getString(R.string.nickname_not_empty));
                    return;
                }
                // The new name goes to subscribers of the change_nickname tag; this screen stores
                // nothing itself.
                RxBus.get().post("change_nickname", nickName);
                finish();
                break;
            case R.id.delete_img:
                // Clearing the text runs the watcher, which then hides this icon.
                mEditName.setText("");
                break;
        }
    }
    /**
     * 输入框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() > 0) {
                mDeleteImg.setVisibility(View.VISIBLE);
            } else {
                mDeleteImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
