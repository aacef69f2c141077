/*
 * Logs in on the test server, builds ProfileInfoActivity and waits for the nick to load before
 * each test. The nick tests go through saveNick, which pauses the profile, builds
 * UserNickSetActivity from the intent the nick row started, and taps save; serverProfile then asks
 * the server directly for what it stored. The avatar tests choose the album or the camera from the
 * bottom sheet, answer each result the activity waits for by hand, writing a small red picture to
 * the file the code reads, and end by checking that the server holds an uploaded photo.
 */
package com.elvovia.profile;

import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.elvovia.Config;
import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.network.api.UserApi;
import com.elvovia.network.model.ProfileInfo;
import com.selrovia.app.network.httpclient.RTHttpClient;
import com.selrovia.app.utils.ImageUtils;
import com.selrovia.app.utils.NetUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** J22: ProfileInfoActivity shows the profile, changes the avatar (album or camera, crop, upload) and the nick (UserNickSetActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerHost session = new ServerHost(true);
    private ActivityController<ProfileInfoActivity> controller;
    private ProfileInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        // Login comes before setup so that the activity's first profile request already carries
        // the session.
        session.login("86", "13800000001", "pass1234");
        controller = Robolectric.buildActivity(ProfileInfoActivity.class).setup();
        activity = controller.get();
        waitFor(() -> "Lin Mei".equals(text(R.id.nickText)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Queries the profile API synchronously with toBlocking, apart from the activity, so the
     * assertions see what the server stored rather than what the screen shows.
     */
    private static ProfileInfo serverProfile() {
        return RTHttpClient.create(UserApi.class, Config.hostUrl()).queryUserProfile(NetUtils.getCommonMap())
                .toBlocking().first().content;
    }

    /** Opens the nick editor from the profile, types the nick and taps save. */
    private UserNickSetActivity saveNick(String nick) {
        activity.findViewById(R.id.nickView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Lin Mei", intent.getStringExtra("params"));
        // The profile is paused while the editor comes to the front; the later resume is what lets
        // it show the saved nick.
        controller.pause();
        UserNickSetActivity editor = Robolectric.buildActivity(UserNickSetActivity.class, intent).setup().get();
        assertEquals("Lin Mei", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        editor.findViewById(R.id.closeButton).performClick();
        ((EditText) editor.findViewById(R.id.editText)).setText(nick);
        // The save button is found by its label inside the header.
        ServerHost.findText(editor.findViewById(R.id.mHeader), "保存").performClick();
        return editor;
    }

    @Test
    public void showsTheProfileAndSavesANewNick() {
        assertEquals("138****0001", text(R.id.accountText));

        UserNickSetActivity editor = saveNick("Mei Lin");
        // The editor finishes only once the server has accepted the nick.
        waitFor(editor::isFinishing);
        assertEquals("保存成功", ServerHost.lastToast());
        assertEquals("Mei Lin", serverProfile().getNickName());
        controller.resume();
        waitFor(() -> "Mei Lin".equals(text(R.id.nickText)));
    }

    @Test
    public void aNickTheServerRefusesIsToastedAndTheEditorStays() {
        // A nick made only of spaces is sent to the server, which refuses it; the editor stays
        // open and shows the server's message.
        UserNickSetActivity editor = saveNick("   ");
        ServerHost.waitForToast("Nothing to update: give photo and/or nickName");
        assertFalse(editor.isFinishing());

        // An empty nick is refused before any call.
        ((EditText) editor.findViewById(R.id.editText)).setText("");
        ServerHost.findText(editor.findViewById(R.id.mHeader), "保存").performClick();
        ServerHost.waitForToast("昵称为空，请输入昵称");
        assertFalse(editor.isFinishing());
        // Neither refusal changed the nick the server stores.
        assertEquals("Lin Mei", serverProfile().getNickName());
    }

    private static void writePicture(File file) throws IOException {
        // A 32 by 32 red bitmap gives the crop and the upload real image content to work on.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ServerHost.write(bitmap, file);
    }

    private void choose(String sheetItem) {
        activity.findViewById(R.id.userImageView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ServerHost.findText(sheet.getWindow().getDecorView(), sheetItem).performClick();
        // Polls with peek, which leaves the intent in the queue, because the caller then takes it
        // with getNextStartedActivityForResult.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    /** The crop app crops: the picture goes to the crop file, and the result comes back. */
    private void crop() throws IOException {
        ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
        // The crop request reuses PHOTO_PICKED_WITH_DATA as its request code and must carry the
        // source picture's uri.
        assertEquals(ImageUtils.PHOTO_PICKED_WITH_DATA, cropRequest.requestCode);
        assertNotNull(cropRequest.intent.getData());
        // The picture is written to the temp crop file before the result is delivered, because the
        // result intent is empty and the cropped image can only be read from that file.
        writePicture(ImageUtils.Companion.getTempCropFile());
        shadowOf(activity).receiveResult(cropRequest.intent, Activity.RESULT_OK, new Intent());
    }

    private void assertNewAvatarStored() {
        String photo = session.server.baseUrl() + "files/seed-avatar-lin.png";
        // The wait ends once the stored photo differs from the seeded avatar, and the new photo
        // must point to an uploaded file.
        waitFor(() -> !photo.equals(serverProfile().getPhoto()));
        assertTrue(serverProfile().getPhoto().startsWith(session.server.baseUrl() + "files/upload-"));
        waitFor(() -> "保存成功".equals(ServerHost.lastToast()));
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        session.installCropApp();
        // Storage permissions are granted up front so that choosing the album goes straight on to
        // the pick intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose("我的相册");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(app.getCacheDir(), "album.png");
        writePicture(picked);
        // The picked file's uri comes back as the result data, the way a gallery app returns it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop();
        assertNewAvatarStored();
    }

    @Test
    public void aCameraPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        session.installCropApp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        choose("拍照");
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera result carries no data, so the picture is written first to the file returned
        // by getCameraPhotoFile.
        writePicture(ImageUtils.Companion.getCameraPhotoFile());
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop();
        assertNewAvatarStored();
    }
}
