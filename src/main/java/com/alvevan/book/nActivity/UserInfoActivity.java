/*
 * Shows the logged-in user's avatar, nickname, gender and birthday and lets each be edited,
 * sending each change to the presenter as a key/value pair such as "gender"/"1",
 * "birthday"/"1990/5/3" or "avatar"/file path. The screen is always redrawn by updateUserInfo from
 * UserInfoManager.getUserLogin(), both at view setup and whenever the presenter hands back user
 * data, which is first saved through UserInfoManager and then announced with an RxBus "user_login"
 * update event. An avatar change is a chain of steps: a permission check leads to the camera or
 * the Matisse gallery, both results start a crop, and the cropped bitmap is saved as a JPEG whose
 * path is uploaded. The camera's target file is kept in a field between takePhoto and
 * onActivityResult.
 */
package com.alvevan.book.nActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.Glide.Glide4Engine;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BaseEvent;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.config.DialogListData;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.UserInfoItem;
import com.alvevan.book.dialog.DatePickerDialog;
import com.alvevan.book.dialog.ListDialog;
import com.alvevan.book.listener.OnResultSimplyListener;
import com.alvevan.book.manager.FilePathManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.UserInfoPresenter;
import com.alvevan.book.nPresenter.impl.UserInfoPresenterImpl;
import com.alvevan.book.nView.UserInfoView;
import com.alvevan.book.photoPicker.GifSizeFilter;
import com.alvevan.book.utils.CommonUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UserInfoActivity extends IBaseActivity<UserInfoPresenter> implements UserInfoView, View.OnClickListener {
    private CommonNavigationBar mCommonNavigationBar;
    private ImageView mUserinfoItemAvatarImg;
    private LinearLayout mUserinfoAvatar;
    private UserInfoItem mUserinfoNickname;
    private UserInfoItem mUserinfoGender;
    private UserInfoItem mUserinfoBirthday;

    /**
     * Snapshot of the stored login, replaced on every updateUserInfo call; the nickname, birthday
     * and date-picker code read it, so it reflects only what UserInfoManager held at the last
     * redraw.
     */
    private UserInfoBean userInfoBean;
    /**
     * Built anew on each birthday tap; the done-button case in onClick reads the picked date from
     * it.
     */
    private DatePickerDialog datePickerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initView also calls updateUserInfo, so the locally stored login is on screen at once;
        // initData separately asks the presenter for fresh data.
        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.background).init();
    }

    @Override
    protected UserInfoPresenter initInjector() {
        return new UserInfoPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.initUser(UserInfoManager.getUserLogin());
    }

    private void initView() {
        /*顶部标题*/
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        // The back arrow reports to this activity's onClick as R.id.common_bar_back, which
        // finishes the screen.
        mCommonNavigationBar.setmCommonBarBackListener(this);

        mUserinfoItemAvatarImg = findViewById(R.id.userinfo_item_avatar_img);
        mUserinfoAvatar = findViewById(R.id.userinfo_avatar);
        mUserinfoNickname = findViewById(R.id.userinfo_nickname);
        mUserinfoGender = findViewById(R.id.userinfo_gender);
        mUserinfoBirthday = findViewById(R.id.userinfo_birthday);

        // All four rows share onClick, which dispatches on the view id.
        mUserinfoAvatar.setOnClickListener(this);
        mUserinfoNickname.setOnClickListener(this);
        mUserinfoGender.setOnClickListener(this);
        mUserinfoBirthday.setOnClickListener(this);

        updateUserInfo();
    }


    private void updateUserInfo() {
        // Re-read on every call so values saved by UserInfoManager.updateUserInfo show up.
        userInfoBean = UserInfoManager.getUserLogin();

        // The avatar is cropped to a circle; if loading fails the mine_avatar image is shown
        // instead.
        MultiTransformation<Bitmap> avatarMultiTransformation
                = new MultiTransformation<>(new CropCircleTransformation());
        RequestOptions avatarOptions = RequestOptions.bitmapTransform(avatarMultiTransformation)
                .error(R.mipmap.mine_avatar);

        Glide.with(this).load(userInfoBean.getAvatar()).apply(avatarOptions).into(mUserinfoItemAvatarImg);

        mUserinfoNickname.setRightText(userInfoBean.getNickname());
        // Codes 0, 1 and 2 are the same strings the gender dialog sends; any other value leaves
        // the row text as it was.
        switch (userInfoBean.getGender()) {
            case 0:                 //保密
                mUserinfoGender.setRightText(getString(R.string.secret));
                break;
            case 1:                 //男
                mUserinfoGender.setRightText(getString(R.string.man));
                break;
            case 2:                 //女
                mUserinfoGender.setRightText(getString(R.string.woman));
                break;
        }
        //生日未设置时不显示
        if (StringUtils.isEmpty(userInfoBean.getBirthday())) {
            return;
        }
        // A birthday is stored as "year/month/day", e.g. "1990/5/3" splits into ["1990","5","3"]
        // and shows as 1990年5月3日; fewer than three parts leaves the row untouched.
        String[] dateList = getDateList(userInfoBean.getBirthday());
        if (dateList.length < 3) {
            return;
        }
        mUserinfoBirthday.setRightText(dateList[0] + "年" + dateList[1] + "月" + dateList[2] + "日");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*组件处理*/
            case R.id.common_bar_back:
                finish();
                break;

            case R.id.userinfo_avatar:
                // The picked item is identified by its left-text string resource; the request code
                // passed to permissionRequestCheck is the one handled in permissionRequestNeeds.
                ListDialog avatarDialog = new ListDialog(this, R.style.dialogTheme,
                        DialogListData.getAvatarList(), new OnResultSimplyListener() {
                    @Override
                    public void onResult(Object object) {
                        BaseEvent baseEvent = (BaseEvent) object;
                        switch (baseEvent.getLeftText()) {
                            case R.string.camera:
                                permissionRequestCheck(PERMISSION_CAMERA);
                                break;
                            case R.string.photo_gallery:
                                permissionRequestCheck(PERMISSION_PHOTO_GALLERY);
                                break;
                        }
                    }
                });
                avatarDialog.show();
                break;

            case R.id.userinfo_nickname:
                if (ParsingUtils.isNotEmpty(userInfoBean)) {
                    // Editing happens in ChangeNicknameActivity, seeded with the current nickname;
                    // no result is read back here.
                    startActivity(ChangeNicknameActivity.createIntent(this, userInfoBean.getNickname()));
                }
                break;

            case R.id.userinfo_gender:
                ListDialog genderDialog = new ListDialog(this, R.style.dialogTheme,
                        DialogListData.getGenderList(), new OnResultSimplyListener() {
                    @Override
                    public void onResult(Object object) {
                        BaseEvent baseEvent = (BaseEvent) object;
                        // The row text is updated before the request, and nothing is sent when the
                        // picked value already matches the displayed text, so choosing the same
                        // gender twice costs no request.
                        switch (baseEvent.getCenterText()) {

                            case R.string.man:
                                if (!mUserinfoGender.getRightText().equals(getString(R.string.man))) {
                                    mUserinfoGender.setRightText(getString(R.string.man));
                                    mPresenter.updateUserInfo("gender", "1");
                                }
                                break;
                            case R.string.woman:
                                if (!mUserinfoGender.getRightText().equals(getString(R.string.woman))) {
                                    mUserinfoGender.setRightText(getString(R.string.woman));
                                    mPresenter.updateUserInfo("gender", "2");
                                }
                                break;

                            case R.string.secret:
                                if (!mUserinfoGender.getRightText().equals(getString(R.string.secret))) {
                                    mUserinfoGender.setRightText(getString(R.string.secret));
                                    mPresenter.updateUserInfo("gender", "0");
                                }
                                break;
                        }
                    }
                });
                genderDialog.show();
                break;

            case R.id.userinfo_birthday:
                // initDatePicker opens nothing when no birthday is stored.
                initDatePicker();
                break;

            /*dialog处理*/
            case R.id.dialog_datepicker_done:
                // Builds the same "year/month/day" form that getDateList splits; if it equals the
                // stored birthday the dialog closes without a request.
                String change = datePickerDialog.getYear() + "/"
                        + datePickerDialog.getMonth() + "/" + datePickerDialog.getDay();
                if (userInfoBean.getBirthday().equals(change)) {
                    datePickerDialog.dismiss();
                    return;
                }
                mPresenter.updateUserInfo("birthday", change);
                datePickerDialog.dismiss();
                break;
        }
    }


    /*获取日期时间选择器*/
    private void initDatePicker() {
        if (StringUtils.isEmpty(userInfoBean.getBirthday())) {
            return;
        }
        // The middle part is reduced by one because DatePicker months are zero-based, so
        // "1990/5/3" opens at month index 4; this activity is passed as the click listener, and
        // its onClick handles R.id.dialog_datepicker_done.
        datePickerDialog = new DatePickerDialog(this,
                Integer.parseInt(getDateList(userInfoBean.getBirthday())[0]),
                Integer.parseInt(getDateList(userInfoBean.getBirthday())[1]) - 1,
                Integer.parseInt(getDateList(userInfoBean.getBirthday())[2]),
                R.style.dialogTheme, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                //记录当前选择的日期
                Log.e("datechage", "" + (year + month + day));
            }
        }, this);
        datePickerDialog.show();

    }

    /**
     * Splits only on "/"; a value with no slash yields one element, which updateUserInfo rejects
     * by its length check.
     */
    private String[] getDateList(String date) {
        return date.split("/");
    }

    @Override
    public void updateUserInfoSuccess(UserInfoBean userInfoBean) {
        UserInfoManager.updateUserInfo(userInfoBean);
        updateUserInfo();
        RxBus.get().post("user_login", RxBusFlag.UserLoginFlag.update);
        showToast(getString(R.string.update_success));
    }

    @Override
    public void cutError() {
        showToast(getString(R.string.cut_error));
    }

    @Override
    public void initUserData(UserInfoBean userInfoBean) {
        // Same save, redraw and RxBus post as updateUserInfoSuccess, but with no toast.
        UserInfoManager.updateUserInfo(userInfoBean);
        updateUserInfo();
        RxBus.get().post("user_login", RxBusFlag.UserLoginFlag.update);
    }

    /*相片*/
    private static final int CROP_PHOTO = 1003;
    /**
     * Request codes for startActivityForResult; CROP_PHOTO is matched against the result of the
     * crop started by CommonUtils.cropPhoto.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int IMAGE_REQUEST = 1002;
    /**
     * Permission request codes passed to permissionRequestCheck and switched on in
     * permissionRequestNeeds.
     */
    private static final int PERMISSION_PHOTO_GALLERY = 112;
    private static final int PERMISSION_CAMERA = 114;

    /**
     * mImageUri and imageFile carry the camera's output file from takePhoto to the
     * REQUEST_CODE_CAMERA result.
     */
    private Uri mImageUri;
    private File imageFile;
    private String mAvatarPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three result blocks chain: a camera or gallery result starts a crop, and a crop
        // result saves and uploads; the camera block always wraps imageFile with FileProvider,
        // even where takePhoto used Uri.fromFile, so the crop always gets a content Uri.
        super.onActivityResult(requestCode, resultCode, data);

        //拍照成功
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            //将拍照的图片替换成相应的文件Uri(这是在7.0后的APP来兼容Uri的问题)
            //第二个参数为 android:authorities 的属性值
            mImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", imageFile);
            //裁剪图片
            CommonUtils.cropPhoto(this, mImageUri);
        }

        // 调用相册成功
        if (requestCode == IMAGE_REQUEST && resultCode == RESULT_OK) {
            final Uri uri;
            if (data == null) {
                return;
            }
            if (data != null) {
                // The picker is limited to one selection, so only the first Uri is used.
                uri = Matisse.obtainResult(data).get(0);
                CommonUtils.cropPhoto(this, uri);
            }

        }

        //裁剪成功
        if (requestCode == CROP_PHOTO && resultCode == RESULT_OK) {
            // The crop returns its bitmap inline under the "data" extra; a null intent is treated
            // as the user cancelling the crop.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap photo = bundle.getParcelable("data");
                    try {
                        //保存到本地
                        mAvatarPath = FilePathManager.avatarDir + System.currentTimeMillis() + ".jpg";
                        File file = new File(mAvatarPath);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fOut = new FileOutputStream(file);
                        try {
                            // Quality 30 keeps the upload small; the finally closes the stream
                            // even when compress or flush throws.
                            photo.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                            fOut.flush();
                        } finally {
                            fOut.close();
                        }
                        //更新头像
                        mPresenter.updateUserInfo("avatar", mAvatarPath);
                    } catch (Exception e) {
                        // Any failure here, such as a missing directory or a null bitmap, skips
                        // the upload and tells the user.
                        e.printStackTrace();
                        cutError();
                    }
                }
            } else {
                showToast(getString(R.string.cancel_cut));
            }
        }

    }

    private void takePhoto() {
        //使用隐式意图调用系统相机
        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Nothing happens if no camera app handles the intent or the target file cannot be
        // created.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            imageFile = createImageFile();
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //Android 7.0以上要通过FileProvider将File转化为Uri
                    //第二个参数为 android:authorities 的属性值
                    mImageUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileProvider", imageFile);
                } else {
                    //7.0以下则直接使用Uri的fromFile方法将File转化为Uri
                    mImageUri = Uri.fromFile(imageFile);
                }
                // With EXTRA_OUTPUT the camera writes the full image into imageFile, so the result
                // intent's data is not used for camera shots.
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA);
            }

        }
    }

    /**
     * Creates a uniquely named empty file in the app's external Pictures directory and returns
     * null on IOException, which takePhoto checks; a null directory makes createTempFile fall back
     * to the system temp directory.
     */
    private File createImageFile() {
        //时间戳
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        //图片名
        String imageFileName = "JPEG_" + timeStamp + "_";
        //获取图片目录
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            //建立临时文件
            imageFile = File.createTempFile(imageFileName, ".jpeg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    @Override
    public void permissionRequestNeeds(int requestCode) {
        switch (requestCode) {
            case PERMISSION_CAMERA:
                takePhoto();
                break;
            case PERMISSION_PHOTO_GALLERY:
                Matisse.from(this)
                        .choose(MimeType.ofAll())
                        .countable(false)
                        .maxSelectable(1)
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.px_250))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(IMAGE_REQUEST);
                break;
        }
    }

}
