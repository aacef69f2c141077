/*
 * Robolectric tests that drive picture upload from the Dart bridge call through the action sheet,
 * the album or camera intent, the crop result and the upload, ending in the event sent to Flutter,
 * and that call both UploadService classes directly. Each test logs in, starts the page, and feeds
 * activity and permission results to it through its shadow. Uploads finish asynchronously, so the
 * tests collect answers in a list and use waitFor to poll until the expected count or event
 * appears.
 */
package com.selrovia.app.utils;

import static com.elvovia.ServerHost.BRIDGE;
import static com.elvovia.ServerHost.dart;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvovia.ServerHost;
import com.idlefish.flutterboost.FlutterBoost;
import com.selrovia.app.R;
import com.selrovia.app.flutter.CFlutterActivity;
import com.selrovia.app.network.httpclient.RxException;
import com.selrovia.app.network.httpclient.RxSubscriber;
import com.selrovia.app.network.model.UploadImageData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

/** J9: the bridge's goSelectPictureUpload (sheet, camera / album, crop, upload, event); J14: UploadService of both packages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host.
     */
    @Rule
    public final ServerHost host = new ServerHost(true);
    /**
     * Started in setUp; album, crop and permission results are delivered to this activity.
     */
    private CFlutterActivity page;

    @Before
    public void setUp() throws Exception {
        // Login comes before the page starts, giving the session that uploads need;
        // uploadErrorsReachTheCaller logs out to see the refusal.
        host.flutterLogin();
        page = host.start();
        // Robolectric's native graphics sets up its JNI class cache on first use; done from an Rx io
        // thread (Luban) it cannot find the classes and aborts the VM, so the main thread decodes first.
        BitmapFactory.decodeFile(ServerHost.write(photo(), new File(host.app.getCacheDir(), "warm-up.png")).getPath());
    }

    /** A noisy picture, large enough (> 100 KB as PNG) for Luban to compress. */
    private static Bitmap photo() {
        // The fixed seed gives the same noise on every run, so file sizes stay repeatable.
        Random random = new Random(7);
        // 400 × 400 = 160000 random colours, about 480 KB raw, which PNG can hardly shrink.
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads the whole response body into memory; a failed request surfaces as IOException.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The served file is the uploaded one, and a picture. */
    private void assertServed(String url) throws IOException {
        // The link must point under the server's files/upload- path.
        assertTrue(url, url.startsWith(host.server.baseUrl() + "files/upload-"));
        byte[] served = get(url);
        // The name after the last '/' looks up the bytes the server stored, e.g.
        // ".../files/upload-a.png" gives "upload-a.png".
        assertArrayEquals(host.server.uploadedFile(url.substring(url.lastIndexOf('/') + 1)), served);
        // decodeByteArray returns null for bytes that are not an image.
        assertNotNull(BitmapFactory.decodeByteArray(served, 0, served.length));
    }

    /** Dart asks for a picture; the action sheet shows and this row is tapped. */
    private void choose(String row) {
        dart(BRIDGE, "goSelectPictureUpload", null);
        // The sheet must be the newest dialog, since the clicked row is searched in its window.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ServerHost.findText(sheet.getWindow().getDecorView(), row).performClick();
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedUploadedAndSentToFlutter() throws Exception {
        // Installed before choosing, so the crop step after the album can start the crop activity
        // checked below.
        host.installCropApp();
        choose("我的相册");
        ShadowActivity.IntentForResult album = host.started();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = ServerHost.write(photo(), new File(host.app.getCacheDir(), "album.png"));
        // Answers the ACTION_PICK request with the picked file's URI, which leads the page to the
        // crop request.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop app writes the cropped picture where the crop intent asks and answers.
        ShadowActivity.IntentForResult crop = host.started();
        assertEquals(new ComponentName("com.android.gallery3d", "com.android.gallery3d.CropActivity"), crop.intent.getComponent());
        assertEquals(ImageUtils.PHOTO_PICKED_WITH_DATA, crop.requestCode);
        // Stands in for the crop app: the top-left 300 × 300 of the 400 × 400 pick is written to
        // the temp crop file.
        ServerHost.write(Bitmap.createBitmap(BitmapFactory.decodeFile(picked.getPath()), 0, 0, 300, 300), ImageUtils.Companion.getTempCropFile());
        // A cancelled crop uploads nothing.
        ShadowDialog.reset();
        // Clearing the dialog record first means a null below shows the cancel opened no dialog.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        // The OK result carries no data, so the upload has to come from the temp crop file written
        // above.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload runs asynchronously; waitFor polls until FlutterBoost has recorded a sent
        // event.
        waitFor("picture_upload_result", () -> !FlutterBoost.instance().getSentEvents().isEmpty());
        FlutterBoost.Event event = FlutterBoost.instance().getSentEvents().get(0);
        assertEquals("picture_upload_result", event.getKey());
        assertServed((String) event.getArgs().get("url"));
    }

    /** The camera needs the permission: asked on first use, the camera opens once it is granted; after a denial it only explains. */
    @Test
    public void theCameraAsksForItsPermissionFirst() {
        choose("拍照");
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric also records the permission request as a started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.started().intent.getAction());
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED; the grant is set first so the page's check after
        // this result passes.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        ShadowActivity.IntentForResult camera = host.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(ImageUtils.CAMERA_PHOTO, camera.requestCode);
        // The camera must be told where to write its picture.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A denial with rationale enabled makes the second request show the authorization toast
        // and start no activity.
        shadowOf(host.app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        choose("拍照");
        assertEquals(page.getString(R.string.need_authorization_tips), lastToast());
        assertNull(host.started());
    }

    /** Collects what an UploadService hands its subscriber: the link, or the error message. */
    private static <T> RxSubscriber<T> into(List<String> answers, Function<T, String> link) {
        // Successes and errors go into the same list, so waiting on its size covers either
        // outcome; errors carry an "error: " prefix.
        return new RxSubscriber<T>() {
            @Override
            protected void doNext(T uploaded) {
                answers.add(link.apply(uploaded));
            }

            @Override
            protected void onComplete() {
            }

            @Override
            public void errorCall(RxException e) {
                answers.add("error: " + e.getMessage());
            }
        };
    }

    @Test
    public void bothUploadServicesCompressAndUpload() throws Exception {
        File original = ServerHost.write(photo(), new File(host.app.getCacheDir(), "photo.png"));
        List<String> answers = new ArrayList<>();
        UploadImageData data = new UploadImageData(original.getPath());
        // Both services start before any wait, so the two uploads run side by side and their
        // answers may arrive in either order.
        UploadService.Companion.uploadImage(data, into(answers, UploadImageData::getImageLink));
        com.elvovia.network.model.UploadImageData older = new com.elvovia.network.model.UploadImageData(original.getPath());
        com.elvovia.utils.UploadService.Companion.uploadImage(older,
                into(answers, com.elvovia.network.model.UploadImageData::getImageLink));
        waitFor("both uploads", () -> answers.size() == 2);
        for (String url : answers) {
            assertServed(url);
            byte[] served = get(url);
            // Each served copy must be smaller than the original file, proving it was compressed.
            assertTrue("compressed: " + served.length + " < " + original.length(), served.length < original.length());
        }
        // The compressed copies are removed; the original stays.
        assertTrue(original.exists());
        // After a successful upload the compress paths name files that must already be deleted.
        assertTrue(!new File(data.getCompressPath()).exists() && !new File(older.getCompressPath()).exists());
    }

    @Test
    public void aSmallPictureIsUploadedAsItIsAndKept() throws Exception {
        // A blank 20 × 20 picture is small enough to be uploaded without compression.
        File small = ServerHost.write(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), new File(host.app.getCacheDir(), "small.png"));
        List<String> answers = new ArrayList<>();
        UploadService.Companion.uploadImage(new UploadImageData(small.getPath()), into(answers, UploadImageData::getImageLink));
        // Waiting here keeps the second upload from starting until the first has answered.
        waitFor("the upload", () -> answers.size() == 1);
        com.elvovia.utils.UploadService.Companion.uploadImage(new com.elvovia.network.model.UploadImageData(small.getPath()),
                into(answers, com.elvovia.network.model.UploadImageData::getImageLink));
        waitFor("the older upload", () -> answers.size() == 2);
        for (String url : answers) {
            // Byte-for-byte equal to the file, so nothing was recompressed.
            assertArrayEquals(Files.readAllBytes(small.toPath()), get(url));
        }
        assertTrue(small.exists());
    }

    @Test
    public void uploadErrorsReachTheCaller() throws IOException {
        List<String> answers = new ArrayList<>();
        // An empty path is rejected with a message and does not throw out of uploadImage.
        UploadService.Companion.uploadImage(new UploadImageData(""), into(answers, UploadImageData::getImageLink));
        waitFor("the empty path answer", () -> answers.size() == 1);
        assertEquals("error: 文件不能为空", answers.get(0));

        // Without a session the server refuses the upload, and its message reaches the caller.
        Settings.logout();
        File picture = ServerHost.write(photo(), new File(host.app.getCacheDir(), "photo.png"));
        UploadService.Companion.uploadImage(new UploadImageData(picture.getPath()), into(answers, UploadImageData::getImageLink));
        waitFor("the server's answer", () -> answers.size() == 2);
        // The server's message reaches errorCall unchanged.
        assertEquals("error: Please log in first (no valid token in Authorization or token)", answers.get(1));
    }
}
