/*
 * Drives the account screens end to end under Robolectric: logging in, registering, the
 * three-screen password reset, profile and avatar edits, password change, logout, feedback and
 * tapped push messages. Each test works against the server object that JobTestSupport.server()
 * returns, which hands out verification codes and uids and stores what the app sends. Most tests
 * first make one mistake and assert the refusal toast, then do the job right. Replies that come
 * back from a request are awaited with waitFor, and the test then checks both the screen and the
 * server's own copy. The private helpers at the end build phone numbers, register users straight
 * through HttpManager and find views by their text.
 */
package com.alvevan.book.jobs;

import com.alvevan.book.JobTestSupport;
import static com.alvevan.book.JobTestSupport.answerPermissionPrompt;
import static com.alvevan.book.JobTestSupport.drag;
import static com.alvevan.book.JobTestSupport.handed;
import static com.alvevan.book.JobTestSupport.loginUser;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.open;
import static com.alvevan.book.JobTestSupport.page;
import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.text;
import static com.alvevan.book.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.h5.DSWebActivity;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.FilePathManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.manager.WebUrlManager;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.ChangeNicknameActivity;
import com.alvevan.book.nActivity.ChangePasswordActivity;
import com.alvevan.book.nActivity.FeedBackActivity;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.ResetPasswordActivity;
import com.alvevan.book.nActivity.ResetPasswordPhoneActivity;
import com.alvevan.book.nActivity.ResetPasswordVerificationActivity;
import com.alvevan.book.nActivity.SettingActivity;
import com.alvevan.book.nActivity.UserInfoActivity;
import com.alvevan.book.nFragment.LoginFragment;
import com.alvevan.book.nFragment.MineFragment;
import com.alvevan.book.nFragment.RegisterFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password, the profile, change password, log out, feedback, push. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Passing this to registerOnServer gives users made in a test the same credentials as users
     * made by loginUser; "secret13", used for the wrong-password cases, differs from it in its
     * last digit only.
     */
    private static final String PASSWORD = "secret12"; // the password JobTestSupport.loginUser registers with

    @Before
    public void setUp() {
        // Runs before anything else so that no state from the previous test can leak into this
        // one.
        JobTestSupport.reset();
        // The returned value is thrown away; the call just comes before any activity is opened.
        server();
    }

    @After
    public void tearDown() {
        // Activities are closed first, then the user is logged out, so each test starts logged
        // out: later tests assert "注册/登录" in the header and isLogin() false.
        JobTestSupport.closeAll();
        UserInfoManager.setUserLogout();
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void loginFromTheMineHeaderLoadsTheUserAndRefreshesTheHeader() {
        String phone = newPhone();
        registerOnServer(phone, "Lin", PASSWORD);
        // The balance is credited before login, so the kcoin value that arrives with the login
        // reply can be compared with 120.
        server().credit(server().uid(phone), 120);
        MainActivity main = startMain();
        View mine = page(main, MineFragment.class);
        // While nobody is logged in, the header name reads as the register/login link.
        assertEquals("注册/登录", text(mine, R.id.mine_name));
        mine.findViewById(R.id.mine_name).performClick();
        // The intent that the header tap started is launched as a real LoginActivity.
        LoginActivity login = open(nextStarted(main, LoginActivity.class));
        View tab = page(login, LoginFragment.class);

        // The mistake: one digit short.
        type(tab, R.id.login_phone, phone.substring(1));
        type(tab, R.id.login_password, PASSWORD);
        tab.findViewById(R.id.login_btn).performClick();
        // The toast is checked straight after the click, with no wait, because the phone format is
        // checked before any request is sent.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(tab, R.id.login_phone, phone);
        tab.findViewById(R.id.login_btn).performClick();
        // The login reply arrives asynchronously, so the test polls until the login screen
        // finishes instead of asserting at once.
        waitFor("the login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(server().uid(phone), UserInfoManager.getUserLogin().getUid());
        assertEquals(120, UserInfoManager.getUserLogin().getKcoin());
        // The same MineFragment view is read again, so this checks that the header is refreshed in
        // place after login.
        assertEquals("Lin", text(mine, R.id.mine_name));
    }

    @Test
    public void aWrongPasswordIsRefusedAndNobodyIsLoggedIn() {
        String phone = newPhone();
        registerOnServer(phone, "Lin", PASSWORD);
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View tab = page(login, LoginFragment.class);
        type(tab, R.id.login_phone, phone);
        // One digit off PASSWORD: the format is valid, so only the server can refuse it.
        type(tab, R.id.login_password, "secret13");
        tab.findViewById(R.id.login_btn).performClick();
        // The refusal comes back from the server, so its toast has to be waited for.
        waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManager.isLogin());
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerWithTheTextedCodeThenGoToTheLoginTab() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ViewPager pager = login.findViewById(R.id.view_pager);
        // The tab title is found by its text in the indicator; clicking it moves the pager to the
        // second page.
        tabTitle(login, "注册").performClick();
        assertEquals(1, pager.getCurrentItem());
        // Lets pending main-thread work run before the register page is looked up.
        settle();
        View tab = page(login, RegisterFragment.class);
        TextView getCode = tab.findViewById(R.id.register_btn_vetifycode);

        // The mistake: asking for a code before typing the phone.
        getCode.performClick();
        // An empty phone is refused before any request, so the toast is already showing.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(tab, R.id.register_phone, phone);
        getCode.performClick();
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Moves the main looper's clock on by one second so that the resend countdown has ticked:
        // the button is disabled and its label ends in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));

        type(tab, R.id.register_nickname, "Mei");
        type(tab, R.id.register_password, PASSWORD);
        ((EditText) tab.findViewById(R.id.register_edit_verifycode)).setText(String.valueOf(server().verifyCode(phone)));
        tab.findViewById(R.id.register_btn).performClick();
        // A successful registration moves the pager back to the login tab; that page change is
        // what the test waits for.
        waitFor("the login tab", () -> pager.getCurrentItem() == 0);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(0, server().uid(phone));
        // After registration the code button is enabled again and the form fields are cleared.
        assertTrue(getCode.isEnabled());
        assertEquals("", edit(tab, R.id.register_phone).getText().toString());

        tab.findViewById(R.id.user_agreement_btn).performClick();
        Intent agreement = nextStarted(login, DSWebActivity.class);
        // The user-agreement link opens the web screen with the agreement URL in the WEB_URL
        // extra.
        assertEquals(WebUrlManager.WEB_USER_AGREEMENT, agreement.getStringExtra(DSWebActivity.WEB_URL));
    }

    // ------------------------------------------------------------------ reset the password

    @Test
    public void forgotPasswordResetsItOverTheThreeScreensAndReturnsToLogin() {
        String phone = newPhone();
        registerOnServer(phone, "Lin", PASSWORD);
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The text inside the password row of the login tab is what opens the reset screens.
        page(login, LoginFragment.class).findViewById(R.id.login_password).findViewById(R.id.login_item_text).performClick();
        ResetPasswordPhoneActivity first = open(nextStarted(login, ResetPasswordPhoneActivity.class));
        type(first.getWindow().getDecorView(), R.id.reset_phone, phone);
        first.findViewById(R.id.reset_phone_btn).performClick();
        // The first screen finishes once the code request succeeds, and that finish is the signal
        // to open the code screen.
        waitFor("the code screen", first::isFinishing);
        ResetPasswordVerificationActivity second = open(nextStarted(first, ResetPasswordVerificationActivity.class));
        // The resend button is already disabled when the code screen opens.
        assertFalse(second.findViewById(R.id.reset_password_code_btn).isEnabled());

        // The mistake: a wrong code.
        int code = server().verifyCode(phone);
        EditText codeEdit = second.findViewById(R.id.reset_pasword_code_edit);
        // Picks a code that is sure to be wrong: 999999, or 999998 if the server's real code
        // happens to be 999999.
        codeEdit.setText(String.valueOf(code == 999999 ? 999998 : 999999));
        second.findViewById(R.id.reset_password_next_btn).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        codeEdit.setText(String.valueOf(code));
        second.findViewById(R.id.reset_password_next_btn).performClick();
        waitFor("the password screen", second::isFinishing);
        ResetPasswordActivity third = open(nextStarted(second, ResetPasswordActivity.class));
        View form = third.getWindow().getDecorView();
        type(form, R.id.reset_password, "newpass99");
        type(form, R.id.reset_password_confirm_password, "newpass98");
        third.findViewById(R.id.reset_password_btn).performClick();
        // The mismatch is caught on the device before any request, so the toast shows at once.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.reset_password_confirm_password, "newpass99");
        third.findViewById(R.id.reset_password_btn).performClick();
        waitFor("the reset", third::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The login screen stays open underneath, so the user lands back on it after the reset.
        assertFalse(login.isFinishing());
        // Logging in straight through HttpManager with the new password proves that the server
        // changed it; blockingFirst waits for the reply.
        assertEquals(server().uid(phone), HttpManager.login(phone, "newpass99", now()).blockingFirst().getUid());
    }

    @Test
    public void anUnregisteredPhoneGetsNoResetCode() {
        String phone = newPhone();
        ResetPasswordPhoneActivity first = open(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordPhoneActivity.class));
        type(first.getWindow().getDecorView(), R.id.reset_phone, phone);
        first.findViewById(R.id.reset_phone_btn).performClick();
        waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.isFinishing());
        Intent started;
        // Drains every intent the screen started and checks that none of them is the code screen.
        while ((started = shadowOf(first).getNextStartedActivity()) != null) {
            assertNotEquals(ResetPasswordVerificationActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------------ the profile

    @Test
    public void theProfileChangesNicknameGenderAndBirthdayOnTheServer() {
        UserInfoBean user = loginUser();
        MainActivity main = startMain();
        View mine = page(main, MineFragment.class);
        mine.findViewById(R.id.mine_name).performClick();
        UserInfoActivity profile = open(nextStarted(main, UserInfoActivity.class));
        assertEquals(user.getNickname(), rightText(profile, R.id.userinfo_nickname));
        assertEquals("保密", rightText(profile, R.id.userinfo_gender));
        // A user made by loginUser starts with gender shown as "保密" and a birthday of 1 January
        // 1990.
        assertEquals("1990年1月1日", rightText(profile, R.id.userinfo_birthday));

        profile.findViewById(R.id.userinfo_nickname).performClick();
        ChangeNicknameActivity nickname = open(nextStarted(profile, ChangeNicknameActivity.class));
        EditText name = nickname.findViewById(R.id.edit_name);
        assertEquals(user.getNickname(), name.getText().toString());
        // The mistake: saving an empty name.
        nickname.findViewById(R.id.delete_img).performClick();
        nickname.findViewById(R.id.common_bar_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        name.setText("青灯");
        nickname.findViewById(R.id.common_bar_right).performClick();
        // A valid name closes the editor at once; the server update lands later, so the profile
        // row is waited for.
        assertTrue(nickname.isFinishing());
        waitFor("the new nickname", () -> "青灯".equals(rightText(profile, R.id.userinfo_nickname)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.userinfo_gender).performClick();
        // The list dialog takes 85% of the screen's width.
        assertEquals((int) (profile.getResources().getDisplayMetrics().widthPixels * 0.85f),
                ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
        listDialogRow("女").performClick();
        // Gender 2 on the server is the value that the profile row shows as "女".
        waitFor("the gender", () -> serverUser(user).getGender() == 2);
        settle();

        profile.findViewById(R.id.userinfo_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.dialog_datepicker)).updateDate(1995, 6, 20);
        picker.findViewById(R.id.dialog_datepicker_done).performClick();
        waitFor("the birthday", () -> "1995年7月20日".equals(rightText(profile, R.id.userinfo_birthday)));

        UserInfoBean saved = serverUser(user);
        assertEquals("青灯", saved.getNickname());
        assertEquals(2, saved.getGender());
        assertEquals("1995/7/20", saved.getBirthday());
        assertEquals("女", rightText(profile, R.id.userinfo_gender));
        assertEquals("青灯", text(mine, R.id.mine_name));
    }

    @Test
    public void theAvatarFromTheCameraOrTheGalleryIsCroppedAndUploaded() throws IOException {
        UserInfoBean user = loginUser();
        String before = serverUser(user).getAvatar();
        UserInfoActivity profile = open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        settle();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Without an app registered for ACTION_IMAGE_CAPTURE, the package manager would resolve
        // the camera intent to nothing.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(capture, camera);

        profile.findViewById(R.id.userinfo_avatar).performClick();
        listDialogRow("拍照").performClick();
        // The permission prompt is granted so that the camera intent can be sent.
        answerPermissionPrompt(profile, true);
        Intent shot = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri target = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The last path segment of EXTRA_OUTPUT names the file the camera would fill; the test
        // writes a red PNG there in its place.
        writePng(new File(profile.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), target.getLastPathSegment()), Color.RED);
        // Reporting the shot as done makes the profile start a crop of that same Uri.
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(target, crop.getData());
        // The mistake: the crop is cancelled without a picture.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("已取消裁剪", ShadowToast.getTextOfLatestToast());

        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropAnswer(Color.RED));
        waitFor("the camera avatar", () -> !before.equals(serverUser(user).getAvatar()));
        String fromCamera = serverUser(user).getAvatar();
        // The server stores the uploaded avatar under a .jpg name.
        assertTrue(fromCamera, fromCamera.endsWith(".jpg"));
        // The locally held user picks up the new avatar only after the profile refresh, so that is
        // waited for separately.
        waitFor("the profile refresh", () -> fromCamera.equals(UserInfoManager.getUserLogin().getAvatar()));

        profile.findViewById(R.id.userinfo_avatar).performClick();
        listDialogRow("从相册选择").performClick();
        answerPermissionPrompt(profile, true);
        Intent gallery = nextStarted(profile, MatisseActivity.class);
        File picked = new File(profile.getCacheDir(), "picked.png");
        writePng(picked, Color.BLUE);
        // Matisse hands back its picks as a Uri list under EXTRA_RESULT_SELECTION; here the list
        // has one file.
        Intent selection = new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(Uri.fromFile(picked))));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, selection);
        // The crop started after the gallery pick works on the picked file's Uri.
        crop = shadowOf(profile).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropAnswer(Color.BLUE));
        waitFor("the gallery avatar", () -> !fromCamera.equals(serverUser(user).getAvatar()));

        // The avatar folder was cleared meanwhile: the crop can't be saved, and the user is told.
        String fromGallery = serverUser(user).getAvatar();
        waitFor("the profile refresh", () -> fromGallery.equals(UserInfoManager.getUserLogin().getAvatar()));
        for (File old : new File(FilePathManager.avatarDir).listFiles()) {
            old.delete();
        }
        // The folder itself is removed too, so saving the next crop has nowhere to write.
        new File(FilePathManager.avatarDir).delete();
        // The last crop intent is answered a second time, now with green, while the folder is
        // missing.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropAnswer(Color.GREEN));
        settle();
        assertEquals("图片裁剪失败", ShadowToast.getTextOfLatestToast());
        // The failed save uploads nothing, so the server still has the gallery avatar.
        assertEquals(fromGallery, serverUser(user).getAvatar());
    }

    // ------------------------------------------------------------------ change the password

    @Test
    public void changeThePasswordFromTheSettings() {
        UserInfoBean user = loginUser();
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.setting_change_password).performClick();
        ChangePasswordActivity change = open(nextStarted(settings, ChangePasswordActivity.class));
        View form = change.getWindow().getDecorView();
        type(form, R.id.cp_before_password, PASSWORD);
        type(form, R.id.cp_after_password, "newpass99");
        // The mistake: the confirmation differs.
        type(form, R.id.cp_confirm_after_password, "newpass90");
        change.findViewById(R.id.cp_btn).performClick();
        // The mismatch is refused on the device, before the old password is ever sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(form, R.id.cp_confirm_after_password, "newpass99");
        change.findViewById(R.id.cp_btn).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A direct login with the new password proves that the server accepted the change.
        assertEquals(user.getUid(), HttpManager.login(user.getCellphone_number(), "newpass99", now()).blockingFirst().getUid());
    }

    @Test
    public void aShortNewPasswordOrAWrongOldOneIsRefused() {
        loginUser();
        ChangePasswordActivity change = open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        View form = change.getWindow().getDecorView();
        type(form, R.id.cp_before_password, PASSWORD);
        type(form, R.id.cp_after_password, "abc");
        type(form, R.id.cp_confirm_after_password, "abc");
        change.findViewById(R.id.cp_btn).performClick();
        // "abc" has three characters, below the six-to-sixteen rule, so it is refused before any
        // request.
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());

        type(form, R.id.cp_before_password, "secret13");
        type(form, R.id.cp_after_password, "newpass99");
        type(form, R.id.cp_confirm_after_password, "newpass99");
        change.findViewById(R.id.cp_btn).performClick();
        // Only the server can tell that the old password is wrong, so this toast is waited for.
        waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void logoutAfterTheConfirmationResetsTheMineHeader() {
        UserInfoBean user = loginUser();
        MainActivity main = startMain();
        View mine = page(main, MineFragment.class);
        assertEquals(user.getNickname(), text(mine, R.id.mine_name));
        mine.findViewById(R.id.mine_setting).performClick();
        SettingActivity settings = open(nextStarted(main, SettingActivity.class));
        View logout = settings.findViewById(R.id.setting_logout);
        // The logout button shows only while someone is logged in.
        assertEquals(View.VISIBLE, logout.getVisibility());

        // The mistake: tapping logout, then thinking better of it.
        logout.performClick();
        // Cancelling the confirmation must leave the session intact.
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work that the dialog button posted before the login state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserInfoManager.isLogin());

        logout.performClick();
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoManager.isLogin());
        // After logout the settings screen hides its logout button and the header goes back to the
        // register/login text.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());
        assertEquals("注册/登录", text(mine, R.id.mine_name));
    }

    // ------------------------------------------------------------------ feedback

    @Test
    public void feedbackIsSentOnlyWithText() {
        loginUser();
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedBackActivity feedback = open(nextStarted(settings, FeedBackActivity.class));
        View send = feedback.findViewById(R.id.feed_back_btn);
        EditText edit = feedback.findViewById(R.id.feed_back_edit);
        // Counts the toasts shown so far, so the test can prove that the disabled button adds
        // none.
        int toasts = ShadowToast.shownToastCount();
        // A touch through drag reaches the button as a real press would, even though it is
        // disabled, unlike performClick.
        drag(send, send.getHeight() / 2f, send.getHeight() / 2f); // a tap before any typing sends nothing
        settle();
        assertFalse(send.isEnabled());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(server().feedback().isEmpty());
        edit.setText("字太小");
        assertTrue(send.isEnabled());
        // "字太小" is three characters, and 500 - 3 = 497, so the limit is 500 characters.
        assertEquals("还能输入497字", text(feedback.getWindow().getDecorView(), R.id.feed_back_tips));
        // The mistake: the text erased again, nothing to send.
        edit.setText("");
        assertFalse(send.isEnabled());

        edit.setText("夜间模式的字太小");
        send.performClick();
        waitFor("the thanks", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server().feedback().contains("夜间模式的字太小"));
        // After a successful send the field is cleared, which disables the button again.
        assertEquals("", edit.getText().toString());
        assertFalse(send.isEnabled());
    }

    // ------------------------------------------------------------------ push

    @Test
    public void aTappedPushWithABookIdOpensThatBooksDetails() {
        MainActivity main = startMain();
        // Drains whatever MainActivity started on its own, so the null check below sees only what
        // the push tap opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened
        }
        PushAgent push = PushAgent.getInstance(main);
        // The mistake: a message without a book opens nothing.
        push.onNotificationClicked(new UMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        UMessage message = new UMessage();
        // The book id arrives as a string in the message extras and ends up as the Long 102 in the
        // book handed to the details screen.
        message.extra = Collections.singletonMap("book_id", "102");
        push.onNotificationClicked(message);
        Intent details = nextStarted(main, BookDetailsActivity.class);
        BookInfoBean book = handed(details);
        assertEquals(Long.valueOf(102), book.getBook_id());
    }

    // ------------------------------------------------------------------ helpers

    private static long now() {
        // Seconds since the epoch, the timestamp argument that every HttpManager call here takes.
        return System.currentTimeMillis() / 1000;
    }

    private static String newPhone() {
        // Gives an 11-digit number starting 137: the microsecond count modulo 100000000 is added,
        // so 12345678 gives 13712345678 and the largest is 13799999999; dropping the first digit
        // leaves ten digits, which the login format check refuses.
        return String.valueOf(13700000000L + (System.nanoTime() / 1000) % 100000000L);
    }

    private static void registerOnServer(String phone, String nickname, String password) {
        // The code is requested first so that server().verifyCode(phone) has a code to return for
        // the register call.
        HttpManager.getVerifyCode(phone, 1, now()).blockingFirst();
        HttpManager.register(nickname, phone, password, server().verifyCode(phone), now()).blockingFirst();
    }

    private static UserInfoBean serverUser(UserInfoBean user) {
        // Reads the server's stored copy of the user with its uid and token, not the copy the app
        // holds.
        return HttpManager.initUserInfo(user.getUid(), user.getToken()).blockingFirst();
    }

    private static void writePng(File file, int color) throws IOException {
        // A 16-by-16 PNG of one color stands for the photo or picked file the crop starts from.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What a crop app hands back with return-data: the cropped picture in the "data" extra. */
    private static Intent cropAnswer(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new Intent().putExtra("data", bitmap);
    }

    private static AlertDialog confirmation() {
        // The cast gives access to getButton for the positive and negative answers.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The row of the latest list dialog that shows the given text. */
    private static View listDialogRow(String label) {
        // Runs pending main-thread work so that the list dialog opened by the last click is shown
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // Climbs from the matching text up to the row whose id is dialog_list_item, because the
        // row, not the text, takes the click.
        while (view.getId() != R.id.dialog_list_item) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View tabTitle(Activity activity, String label) {
        // Fails with the tab's name instead of a null pointer when no title matches.
        View found = findText(activity.findViewById(R.id.magic_indicator), label);
        if (found == null) {
            throw new AssertionError("no tab " + label);
        }
        return found;
    }

    private static View findText(View view, String label) {
        // Searches depth-first and returns the first TextView, in child order, whose text equals
        // the label.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null tells the caller that nothing in this subtree matched.
        return null;
    }

    private static EditText edit(View parent, int itemId) {
        // The form items are compound views; the EditText inside each one has the id
        // login_item_edit, so the item is found first and the field is found within it.
        return parent.findViewById(itemId).findViewById(R.id.login_item_edit);
    }

    private static void type(View parent, int itemId, String value) {
        edit(parent, itemId).setText(value);
    }

    private static String rightText(Activity activity, int itemId) {
        // The profile rows are UserInfoItem views, and the value a row shows is its right-hand
        // text.
        return ((com.alvevan.book.customview.UserInfoItem) activity.findViewById(itemId)).getRightText();
    }
}
