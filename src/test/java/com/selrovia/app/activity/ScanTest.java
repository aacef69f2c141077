/*
 * Drives the QR scan screen of both activity packages under Robolectric. Each test reaches the
 * scanner the way the app does: a FlutterBoost native-route push, the bridge's appOpenUrl, or the
 * elvovia JumpUtil. The test then hands the scanner a generated picture through the album pick
 * flow. Checks cover the result intent, the next screen started, the not-supported dialog and the
 * toasts. The host rule is started in setUp before any of this, and picked numbers the album files
 * inside a test.
 */
package com.selrovia.app.activity;

import static com.elvovia.ServerHost.args;
import static com.elvovia.ServerHost.idle;
import static com.elvovia.ServerHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elvovia.ServerHost;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.R;
import com.selrovia.app.flutter.CFlutterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** J13: QRCodeScanActivity of both packages; album pictures are decoded for real (zxing core). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * Fixture shared by every test; its app, server and activity helpers are used throughout, and
     * setUp starts it before each test.
     */
    @Rule
    public final ServerHost host = new ServerHost(true);
    /**
     * Counter for album file names, post-incremented at each pick, so two picks in one test write
     * album-0.png and then album-1.png and never reuse a cached file; JUnit builds a new instance
     * per test, so it starts at 0 each time.
     */
    private int picked;

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    /** A Flutter page pushes the scan route (with this source) and the scanner opens for a result. */
    private QRCodeScanActivity scanner(String source) {
        // Granting CAMERA first lets the scanner start its camera without asking;
        // aDeniedCameraToasts leaves this grant out to reach the denied branch.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        // The push is built as Dart would build it: a "source" argument only when one is given
        // (null sends an empty args()), and request code 11 so the scanner is started for a
        // result.
        FlutterBoost.instance().getPlugin().pushNativeRoute(new FlutterBoostRouteOptions.Builder()
                .pageName("cyclient://app/utils/scan").arguments(source == null ? args() : args("source", source)).requestCode(11).build());
        return host.follow(QRCodeScanActivity.class);
    }

    /** A QR code of this text, drawn with zxing core's QRCodeWriter. */
    private static Bitmap qr(String text) throws WriterException {
        // The writer scales the code to fill a 240x240 matrix, so each matrix cell becomes exactly
        // one bitmap pixel below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Row-major copy: cell (x, y) lands at index y * 240 + x, e.g. (5, 2) at 485; set
                // cells become black and the rest white.
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** Taps the album button and picks this picture. */
    private void pick(Activity scanner, Bitmap picture) throws IOException {
        // The album button starts a pick for result; host.started then hands back that pending
        // intent.
        scanner.findViewById(R.id.goAlbumButton).performClick();
        ShadowActivity.IntentForResult album = host.started();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The picture goes into the app's cache dir and comes back as a file: uri, the data a
        // gallery pick returns.
        File file = ServerHost.write(picture, new File(host.app.getCacheDir(), "album-" + picked++ + ".png"));
        // receiveResult pairs album.intent with the pending request, so the scanner gets RESULT_OK
        // with that uri as if the gallery had answered.
        shadowOf(scanner).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Callers assert right after pick, so the scanner's follow-up work is run here first.
        idle();
    }

    @Test
    public void aQrPictureFromTheAlbumIsDecodedAndReturned() throws Exception {
        QRCodeScanActivity scanner = scanner("merchant_scan");
        ZXingView camera = scanner.findViewById(R.id.mZXingView);
        // Both flags show that the granted permission led straight into live scanning.
        assertTrue(camera.isCameraStarted() && camera.isSpotting());

        pick(scanner, qr("MERCHANT-8848"));
        // With the "merchant_scan" source the decoded text goes back to the caller: the scanner
        // finishes with RESULT_OK and the text under "code".
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("MERCHANT-8848", shadowOf(scanner).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void eachKindOfCodeGetsItsAnswer() throws Exception {
        QRCodeScanActivity scanner = scanner("wallet_to");
        pick(scanner, qr("0xAbC0000000000000000000000000000000000123"));
        // With the "wallet_to" source the same kind of answer carries the text under "toAddress"
        // instead.
        assertEquals("0xAbC0000000000000000000000000000000000123", shadowOf(scanner).getResultIntent().getStringExtra("toAddress"));

        // With no source the scanner routes by content; a 0x address opens the Flutter send page
        // with it as toAddress.
        scanner = scanner(null);
        pick(scanner, qr("0x9f00000000000000000000000000000000000456"));
        Intent send = host.next(CFlutterActivity.class);
        assertEquals("cyclient://flutter/wallet/send", send.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("0x9f00000000000000000000000000000000000456", ((Map<?, ?>) send.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("toAddress"));
        assertTrue(scanner.isFinishing());

        scanner = scanner(null);
        // A url on the test server opens the web page with that exact url.
        String url = host.server.baseUrl() + "h5/shop?storeNo=S1";
        pick(scanner, qr(url));
        assertEquals(url, host.next(WebOverseaActivity.class).getStringExtra("url"));
        assertTrue(scanner.isFinishing());

        scanner = scanner(null);
        // A payload of no known kind shows the not-supported dialog and keeps the scanner open
        // until the dialog is dismissed.
        pick(scanner, qr("WIFI:S:home;T:WPA;P:secret;;"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.qr_scan_result_not_support), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(scanner.isFinishing());
        // The negative button is what closes the scanner; idle lets the click's work run before
        // the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(scanner.isFinishing());

        // A picture without a code.
        scanner = scanner(null);
        // A plain white 200x200 bitmap holds no code, so decoding fails.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(scanner, blank);
        assertEquals(scanner.getString(R.string.qr_scan_result_fail), lastToast());
        assertFalse(scanner.isFinishing());
        // On failure the scanner stays open and nothing further is started.
        assertNull(host.started());
    }

    @Test
    public void aDeniedCameraToasts() {
        // The Flutter page opens the scan route through appOpenUrl; the camera permission is not granted yet.
        ServerHost.dart(ServerHost.BRIDGE, "appOpenUrl", args("url", "cyclient://app/utils/scan"));
        QRCodeScanActivity scanner = host.follow(QRCodeScanActivity.class);
        // The scanner asked for CAMERA itself; the test answers that request with a denial under
        // the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(scanner.getString(R.string.user_denied_access), lastToast());
        // After the denial the camera is never started.
        assertFalse(((ZXingView) scanner.findViewById(R.id.mZXingView)).isCameraStarted());
    }

    @Test
    public void theElvoviaScannerDecodesAndRoutes() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        // The elvovia generation is reached through its own JumpUtil with the same scan route.
        com.elvovia.router.JumpUtil.openUrl("cyclient://app/utils/scan");
        com.elvovia.qrcode.QRCodeScanActivity scanner = host.follow(com.elvovia.qrcode.QRCodeScanActivity.class);
        pick(scanner, qr("0x9f00000000000000000000000000000000000789"));
        // Its decoded address goes to the com.fentafen.flutter container, not the selrovia one.
        Intent send = host.next(com.fentafen.flutter.CFlutterActivity.class);
        assertEquals("cyclient://flutter/wallet/send", send.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("0x9f00000000000000000000000000000000000789", ((Map<?, ?>) send.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("toAddress"));
        assertTrue(scanner.isFinishing());

        com.elvovia.router.JumpUtil.openUrl("cyclient://app/utils/scan");
        // A fresh scanner for the url case, since the first one has finished.
        scanner = host.follow(com.elvovia.qrcode.QRCodeScanActivity.class);
        String url = host.server.baseUrl() + "h5/invite";
        pick(scanner, qr(url));
        assertEquals(url, host.next(com.elvovia.activity.WebOverseaActivity.class).getStringExtra("url"));
        assertTrue(scanner.isFinishing());
    }
}
