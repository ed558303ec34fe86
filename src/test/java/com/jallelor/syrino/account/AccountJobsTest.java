/*
 * Drives the account flows of the app through its real screens under Robolectric, talking to a
 * separately running backend whose log file is read to learn the SMS codes it sends. Each test
 * starts activities with start, takes the intents the app fires with nextStarted, and works the
 * views with type and tap. Both of those run the main looper afterwards, so posted work lands
 * before the next assertion. Asynchronous results are polled by await with a 20 second limit.
 * Every screen a test starts is recorded in screens so the After method can close it before the
 * next test.
 */
package com.jallelor.syrino.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hbb20.CountryCodePicker;
import com.jallelor.syrino.R;
import com.jallelor.syrino.account.ui.AccountActivity;
import com.jallelor.syrino.account.ui.AccountInfoActivity;
import com.jallelor.syrino.dialog.DialogActivity;
import com.jallelor.syrino.dialog.DialogResult;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.feedback.ui.FeedbackActivity;
import com.jallelor.syrino.login.ui.ChangePasswordActivity;
import com.jallelor.syrino.login.ui.ForgetPasswordActivity;
import com.jallelor.syrino.login.ui.NickNameActivity;
import com.jallelor.syrino.login.ui.SignInActivity;
import com.jallelor.syrino.login.ui.SignUpActivity;
import com.jallelor.syrino.login.ui.WeChatBindActivity;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.navigation.AccountNavItem;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.ui.ScaleImageActivity;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.wxapi.WXEntryActivity;
import com.tencent.mm.WeChatStandIn;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from their screens, against the backend replacement of stubs/ (see stubs/README.md). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * The Robolectric application that all helpers share; account state is read back from it
     * through AccountManager after each flow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens a test started: closed after it, as the app's EventBus keeps their subscribers from test to test. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeTheScreens() {
        // Closes the screens newest first and removes each one from the list, so the static list
        // is empty again when the next test starts.
        for (int i = screens.size() - 1; i >= 0; i--) screens.remove(i).close();
        // Runs the work that closing the screens posted to the main looper.
        idle();
    }

    @Test
    public void signInWithPhoneAndPassword() {
        // No sign-up runs here, so the backend must already hold this number with this password
        // and the user name Runner.
        signIn("13800138000", "run12345");

        assertEquals("Runner", AccountManager.loadAccount(app).getUserName());
    }

    @Test
    public void signUpWithSmsCodeThenNickName() {
        // Starts sign-in from the intent the account navigation item builds; the sign-up tap then
        // fires an intent that nextStarted takes and start turns into a live screen.
        SignInActivity signIn = start(SignInActivity.class, new AccountNavItem().createIntent(app));
        tap(signIn, R.id.sign_up_button);
        Activity signUp = start(SignUpActivity.class, nextStarted());
        // "2025" plus six random digits gives a ten-digit US number, new on each run, so
        // registration does not meet a number already taken.
        String phone = "2025" + digits(6);
        ((CountryCodePicker) signUp.findViewById(R.id.sign_up_country_code_picker)).setCountryForNameCode("US");
        type(signUp, R.id.phone_number_input, phone);
        type(signUp, R.id.password_input, "secret1");
        // The backend logs this US number with the "+1-" prefix, whereas the +86 numbers used
        // elsewhere are looked up without a prefix.
        String code = sendCode(signUp, R.id.btn_start, "+1-" + phone);
        // Right after the code is sent, the resend hint counts down from 30 and the send button is
        // hidden.
        assertEquals(app.getResources().getQuantityString(R.plurals.countdown_resend, 30, 30),
                text(signUp, R.id.tv_not_received));
        assertEquals(View.INVISIBLE, signUp.findViewById(R.id.btn_start).getVisibility());
        type(signUp, R.id.code_input, code);
        tap(signUp, R.id.sign_up_next_button);
        await(signUp::isFinishing);

        Activity nickName = start(NickNameActivity.class, nextStarted());
        // The nickname screen starts filled with the phone number as the user's name.
        assertEquals("+1-" + phone, text(nickName, R.id.set_nickname_input));
        // The server forgets the token: the app signs in again with the stored password.
        User user = AccountManager.loadAccount(app);
        user.setToken("tk-forgotten");
        // The changed token is persisted, so the app reads it back when it makes the nickname
        // request.
        AccountManager.persistAccount(user, app);
        type(nickName, R.id.set_nickname_input, "Sprinter");
        tap(nickName, R.id.nick_name_submit);
        await(nickName::isFinishing);

        assertEquals("Sprinter", AccountManager.loadAccount(app).getUserName());
        // The name is checked on the server through a profile request as well, not only in the
        // stored account.
        assertEquals("Sprinter", result(GrpcRequests.getUserProfile(app)).getProfile().getAuthInfo().getUserInfo().getUsername());
    }

    @Test
    public void refusedInputShowsItsMessage() {
        SignInActivity signIn = start(SignInActivity.class, new AccountNavItem().createIntent(app));
        ((CountryCodePicker) signIn.findViewById(R.id.country_code_picker)).setCountryForNameCode("CN");
        // Typing the password while the phone field is empty puts the invalid-number error on the
        // phone field and leaves sign-in unclickable; tap would fail on an unclickable view, so
        // these checks read isClickable directly.
        type(signIn, R.id.password, "secret");
        assertEquals(app.getString(R.string.invalid_number), ((EditText) signIn.findViewById(R.id.phone_input)).getError());
        assertFalse(signIn.findViewById(R.id.sign_in_button).isClickable());
        type(signIn, R.id.phone_input, "13800138000");
        type(signIn, R.id.password, "");
        // An empty password with a valid phone also keeps the button disabled.
        assertFalse(signIn.findViewById(R.id.sign_in_button).isClickable());
        type(signIn, R.id.password, "wrong-password");
        tap(signIn, R.id.sign_in_button);
        awaitToast("Wrong phone number or password");
        // A refused sign-in stores no account.
        assertFalse(AccountManager.isLoggedIn(app));

        Activity signUp = start(SignUpActivity.class, SignUpActivity.createIntent(app));
        ((CountryCodePicker) signUp.findViewById(R.id.sign_up_country_code_picker)).setCountryForNameCode("CN");
        // Sending a code before any number is typed is refused with the same invalid-number
        // message, this time as a toast.
        tap(signUp, R.id.btn_start);
        awaitToast(app.getString(R.string.invalid_number));
        String phone = "139" + digits(8);
        type(signUp, R.id.phone_number_input, phone);
        type(signUp, R.id.password_input, "secret1");
        String code = sendCode(signUp, R.id.btn_start, phone);
        // Picks a code that surely differs from the one sent: if the backend sent 000000 the test
        // types 000001, otherwise it types 000000.
        type(signUp, R.id.code_input, code.equals("000000") ? "000001" : "000000");
        tap(signUp, R.id.sign_up_next_button);
        awaitToast("Wrong verification code");
        // A wrong code keeps the sign-up screen open and signs no one in.
        assertFalse(signUp.isFinishing());
        assertFalse(AccountManager.isLoggedIn(app));
    }

    @Test
    public void forgetPasswordWithSmsCode() {
        String phone = newAccount("old-secret");
        SignInActivity signIn = start(SignInActivity.class, new AccountNavItem().createIntent(app));
        ((CountryCodePicker) signIn.findViewById(R.id.country_code_picker)).setCountryForNameCode("CN");
        type(signIn, R.id.phone_input, phone);
        tap(signIn, R.id.forgot_password);
        Activity forget = start(ForgetPasswordActivity.class, nextStarted());
        ((CountryCodePicker) forget.findViewById(R.id.login_country_picker)).setCountryForNameCode("CN");
        // The number typed on sign-in is carried over to the reset screen, which shows it with
        // spaces; the spaces are stripped for the comparison.
        assertEquals(phone, text(forget, R.id.phone_edit_text).replace(" ", ""));
        type(forget, R.id.password_edit_text, "new-secret");
        String code = sendCode(forget, R.id.send_code_button, phone);
        awaitToast(app.getString(R.string.chk_phone));
        type(forget, R.id.code_edit_text, code);
        tap(forget, R.id.next_button);
        // Resetting asks for a confirmation, and pressing its positive button finishes the screen.
        confirm();
        assertTrue(forget.isFinishing());

        // Signing in with the new password proves the reset reached the server.
        signIn(phone, "new-secret");
    }

    @Test
    public void changePasswordAndNickName() {
        String phone = newAccount("old-secret");
        signIn(phone, "old-secret");
        // Started without an intent, so it relies on the account that signIn just stored.
        Activity info = start(AccountInfoActivity.class, null);

        tap(info, R.id.button_change_password);
        Activity change = start(ChangePasswordActivity.class, nextStarted());
        type(change, R.id.old_password_text, "old-secret");
        type(change, R.id.new_password_text, "new-secret");
        type(change, R.id.confirm_password_text, "new-secret");
        tap(change, R.id.done_button);
        await(change::isFinishing);
        // The success toast is checked once the screen has finished.
        assertEquals(app.getString(R.string.chd_ok), ShadowToast.getTextOfLatestToast());
        // A direct login with the new password throws through result if the server kept the old
        // one.
        result(GrpcRequests.login(app, phone, "new-secret"));

        tap(info, R.id.image_edit_name);
        Activity nickName = start(NickNameActivity.class, nextStarted());
        type(nickName, R.id.set_nickname_input, "Jogger");
        tap(nickName, R.id.nick_name_submit);
        await(nickName::isFinishing);
        // The info screen may show the new name only some time after the nickname screen finishes,
        // hence the polling.
        await(() -> "Jogger".equals(text(info, R.id.text_user_name)));
    }

    @Test
    public void accountScreens() {
        String phone = newAccount("secret");
        signIn(phone, "secret");
        Activity account = start(AccountActivity.class, new AccountNavItem().createIntent(app));
        // A new account shows its phone number as its name until it is renamed.
        await(() -> phone.equals(text(account, R.id.text_name)));

        tap(account, R.id.text_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(account, R.id.text_about);
        Intent about = nextStarted();
        // The about entry hands a view intent with the homepage address to any app that can open
        // it.
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://www.homepage.example", about.getDataString());

        // Another device renames the account: the info screen syncs it in the background.
        result(GrpcRequests.updateProfile(app, "Elsewhere", ""));
        // The rename was made on the server only, so the info screen must fetch it before it can
        // show it.
        tap(account, R.id.layout_account_info);
        Activity info = start(AccountInfoActivity.class, nextStarted());
        assertEquals(phone, text(info, R.id.text_phone));
        assertEquals(app.getString(R.string.published_song_error), text(info, R.id.text_published_num));
        await(() -> "Elsewhere".equals(text(info, R.id.text_user_name)));
        // The account screen, still open underneath, is updated as well.
        await(() -> "Elsewhere".equals(text(account, R.id.text_name)));

        tap(info, R.id.button_log_out);
        confirm();
        assertTrue(info.isFinishing());
        // Logging out after the confirmation finishes the info screen and drops the stored
        // account.
        assertFalse(AccountManager.isLoggedIn(app));
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        String phone = newAccount("secret");
        signIn(phone, "secret");
        AccountInfoActivity info = start(AccountInfoActivity.class, null);
        await(() -> phone.equals(text(info, R.id.text_phone)));

        tap(info, R.id.image_avatar);
        // The avatar tap starts the image viewer for a result, so its intent is taken from the
        // info screen's for-result queue and later answered with the viewer's own result.
        Intent viewer = shadowOf(info).getNextStartedActivityForResult().intent;
        ScaleImageActivity scale = start(ScaleImageActivity.class, viewer);
        assertEquals(app.getString(R.string.text_change_avatar), text(scale, R.id.change_btn));
        tap(scale, R.id.change_btn);
        // The storage permission is granted before the gallery item is chosen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the options list is the one that opens the gallery, as the ACTION_PICK check
        // below confirms.
        options.getListView().performItemClick(null, 1, 1);
        idle();
        Intent pick = shadowOf(scale).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 80 by 40 image: the upload is later read back at 40 by 40, so the crop yields a
            // square as tall as the shorter side.
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery pick with the written file, which makes the viewer start the
        // cropper.
        shadowOf(scale).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(scale).getNextStartedActivityForResult().intent;
        Activity cropper = start(UCropActivity.class, crop);
        // The cropper's result, taken from its shadow, is handed back to the viewer, which then
        // finishes with a result of its own.
        shadowOf(scale).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(scale.isFinishing());
        // Passing the viewer's result to the info screen starts the upload.
        shadowOf(info).receiveResult(viewer, shadowOf(scale).getResultCode(), shadowOf(scale).getResultIntent());

        awaitToast(app.getString(R.string.avatar_upload_success));
        String url = AccountManager.loadAccount(app).getAvatarUrl();
        // Waits until the new avatar address is in Fresco's bitmap memory cache, which shows the
        // screen has loaded it.
        await(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url)));
        // Reads the uploaded image straight from its address to check its size.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(40, uploaded.getWidth());
            assertEquals(40, uploaded.getHeight());
        }
    }

    @Test
    public void weChatSignInAfterBindingIt() {
        // Sets the stub.wechat.user system property to a new random value on each run, before any
        // WeChat request is made.
        System.setProperty("stub.wechat.user", "wx" + digits(8));
        String phone = newAccount("secret");
        MainActivity main = start(MainActivity.class, null);
        // Tapping the user name in the navigation header opens sign-in while no one is signed in.
        tap(main, R.id.nav_header_username);
        SignInActivity signIn = start(SignInActivity.class, nextStarted());

        weChat(signIn, R.id.wechat_sign_in_button);
        // The first WeChat sign-in, for an id that is bound to no phone, asks for a confirmation
        // that leads to the bind screen.
        confirm();
        Activity bind = start(WeChatBindActivity.class, nextStarted());
        ((CountryCodePicker) bind.findViewById(R.id.bind_activity_country_code_picker)).setCountryForNameCode("CN");
        type(bind, R.id.phone_bind_input, phone);
        String code = sendCode(bind, R.id.bind_activity_send_code_button, phone);
        // The same choice as in the sign-up test, so the code typed here is surely wrong.
        type(bind, R.id.verification_code_text, code.equals("000000") ? "000001" : "000000");
        tap(bind, R.id.phone_bind_button);
        awaitToast("Wrong verification code");
        assertFalse(bind.isFinishing());
        type(bind, R.id.verification_code_text, code);
        tap(bind, R.id.phone_bind_button);
        await(bind::isFinishing);
        // Binding alone signs no one in.
        assertFalse(AccountManager.isLoggedIn(app));

        // The second WeChat sign-in finds the bound phone and finishes the sign-in screen.
        weChat(signIn, R.id.wechat_sign_in_button);
        await(signIn::isFinishing);
        User user = AccountManager.loadAccount(app);
        assertEquals(phone, user.getPhoneNumber());
        assertEquals(2, (int) user.getLoginType());
    }

    @Test
    public void signInAgainPromptAnswersAfterATurn() {
        AtomicReference<DialogResult> answer = new AtomicReference<>();
        // The dialog is shown by starting DialogActivity; the answer reaches the subscriber when a
        // button is pressed.
        RxHelper.showConfirmDialog(app, null, app.getString(R.string.wechat_login_expired_please_try_again), "turn")
                .subscribe(answer::set);
        ActivityController<DialogActivity> prompt = Robolectric.buildActivity(DialogActivity.class, nextStarted()).setup();
        idle();
        // Recreating the activity, as a configuration change would, must leave exactly one dialog
        // fragment and not a second copy.
        prompt.recreate();
        idle();
        assertEquals(1, prompt.get().getSupportFragmentManager().getFragments().size());
        confirm();
        // The press made after recreation still reaches the subscription made before it.
        assertEquals(DialogResult.ButtonType.POSITIVE, answer.get().getButton());
    }

    @Test
    public void loadingDismissedBeforeItShowsStaysAway() {
        SignInActivity signIn = start(SignInActivity.class, new AccountNavItem().createIntent(app));
        LoadViewFragment loading = LoadViewFragment.newInstance(null);
        loading.show(signIn.getSupportFragmentManager(), "loading");
        loading.dismiss(); // the work ended before the posted show ran
        idle();
        // After the looper has run the posted show, no fragment with the tag is attached.
        assertNull(signIn.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    /** Taps the WeChat icon and lets the WeChat stand-in answer the request. */
    private void weChat(Activity screen, int icon) {
        tap(screen, icon);
        Intent request = nextStarted();
        // The tap must have fired an intent at this package.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // WeChatStandIn.answer must accept the request and fire the reply intent.
        assertTrue(WeChatStandIn.answer(app, request));
        // The reply is delivered by starting WXEntryActivity with it, and that screen is recorded
        // for closing like any other.
        start(WXEntryActivity.class, nextStarted());
    }

    private void signIn(String phone, String password) {
        // The picker is set to CN so the number is read as a +86 number; the helper then waits for
        // the sign-in screen to finish before it checks the stored account.
        SignInActivity signIn = start(SignInActivity.class, new AccountNavItem().createIntent(app));
        ((CountryCodePicker) signIn.findViewById(R.id.country_code_picker)).setCountryForNameCode("CN");
        type(signIn, R.id.phone_input, phone);
        type(signIn, R.id.password, password);
        tap(signIn, R.id.sign_in_button);
        await(signIn::isFinishing);
        assertEquals(phone, AccountManager.loadAccount(app).getPhoneNumber());
    }

    /** A new account on the server (a +86 number), made as sign-up makes it. */
    private String newAccount(String password) {
        // Requests a code, takes the last one logged for the number, and registers with it; result
        // fails the test on any server error.
        String phone = "139" + digits(8);
        result(GrpcRequests.requestVerificationCode(app, phone));
        List<String> codes = smsCodes(phone);
        result(GrpcRequests.register(app, phone, codes.get(codes.size() - 1), phone, password));
        return phone;
    }

    /** Taps a send-code button and returns the new code the backend replacement "sent" to phone. */
    private static String sendCode(Activity screen, int button, String phone) {
        // Counts the codes logged before the tap, so a code sent earlier to the same number is not
        // mistaken for the new one.
        int before = smsCodes(phone).size();
        tap(screen, button);
        await(() -> smsCodes(phone).size() > before);
        List<String> codes = smsCodes(phone);
        return codes.get(codes.size() - 1);
    }

    /** The SMS codes sent to phone, from the backend replacement's log. */
    private static List<String> smsCodes(String phone) {
        // The phone is quoted so characters such as the "+" in "+1-" are matched literally.
        Pattern sms = Pattern.compile("SMS phone=" + Pattern.quote(phone) + " code=(\\d+)");
        List<String> codes = new ArrayList<>();
        try {
            // The log path is relative to the working directory of the test run, and lines come in
            // write order, so the last match is the newest code.
            for (String line : Files.readAllLines(new File("stubs/backend/target/run/backend.log").toPath())) {
                Matcher m = sms.matcher(line);
                if (m.find()) codes.add(m.group(1));
            }
        } catch (IOException e) {
            // A missing or unreadable log fails the test.
            throw new AssertionError(e);
        }
        return codes;
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        Random random = new Random();
        // Each of the n characters is a decimal digit from 0 to 9.
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume; the controller is recorded so
        // the After method can close it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    private Intent nextStarted() {
        // Takes and removes the next intent that any component started, so consecutive calls
        // return consecutive intents.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Focus comes first so the field is edited as it would be under a user's typing; the idle
        // then runs what the text change posted.
        field.requestFocus();
        field.setText(text);
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap on a view that takes taps (the screens make buttons unclickable to disable them). */
    private static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick calls the listener even on an unclickable view, so this assertion is what
        // makes a disabled button fail the test.
        assertTrue(view.isClickable());
        view.performClick();
        idle();
    }

    /** Waits for a dialog and presses its positive button. */
    private static void confirm() {
        // Both checks are needed, because the latest dialog may be an older one that is already
        // closed, or may not be an AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static <T> T result(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success values and errors go into the same reference; an error is rethrown as an
        // AssertionError, so the test fails with its cause.
        single.subscribe(result::set, result::set);
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle() {
        // Runs every task that is due on the main looper, which does not run by itself in the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        // Polls with a 20 second limit and runs the main looper between checks; the failure
        // message carries the latest toast, the last message the app showed.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
