/*
 * Tests the QR-code web login from the phone side. scan encodes text into a real QR PNG with ZXing
 * and points the selectivecourses.camera system property at it before opening the scanner from
 * Home. Only codes with the expected prefix lead to the confirm screen with the uuid as its
 * "result" extra. webPoll then plays the web page, asking the local test server for the login
 * state of that uuid. NATIVE graphics mode gives Robolectric real bitmap pixels to decode.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.ZXingTwoActivity;
import com.example.administrator.selectivecourses.UI.ZxingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLoginTest extends JobTest {
    /**
     * One fixed uuid serves both as the scanned payload and as the key the web poll asks about, so
     * the two sides can be matched.
     */
    private static final String UUID = "5f0c2a9e-7b41-4d8e-9a63-1c2d3e4f5a6b";

    @After
    public void clearCamera() {
        // Cleared after each test so a later test's scanner does not see an earlier picture.
        System.clearProperty("selectivecourses.camera");
    }

    /** Opens the scanner from Home's 扫一扫 with the camera seeing a QR picture holding the text. */
    private ZxingActivity scan(String content) throws Exception {
        // The UTF-8 hint makes non-ASCII content, such as the byte-order mark in the refusal test,
        // encode as UTF-8 inside the code.
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A set module becomes black (0) and an unset one white (0xFFFFFF). m.get takes column
        // then row, matching setRGB's x, y.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // Temporary file, removed when the JVM exits.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // The scanner is expected to pick up this path as its camera picture.
        System.setProperty("selectivecourses.camera", file.getPath());
        return scanner();
    }

    /** The web page's poll for this uuid on the server. */
    private static String webPoll(String uuid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/index/qrLogin?uuid=" + uuid).openConnection();
        // For a status of 400 or above, getInputStream would throw, so the error stream is read to
        // keep the body available to assertions.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes the whole body one token. An empty body would throw
        // NoSuchElementException.
        return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }

    private ZxingActivity scanner() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.my_er).performClick();
        // Only the first started intent is the scanner. The next line skips any further starts,
        // such as the permission request.
        Intent next = startedBy(main);
        assertEquals(ZxingActivity.class.getName(), next.getComponent().getClassName());
        while (startedBy(main) != null) ; // MainActivity's camera permission request
        // The scanner is built from the exact intent Home prepared.
        return start(ZxingActivity.class, next);
    }

    @Test
    public void aScannedQrCodeLogsTheWebPageIn() throws Exception {
        logIn(4, "4", 1);
        // An accepted code is the prefix "laitiaoke," plus the uuid, and accepting it finishes the
        // scanner.
        final ZxingActivity scanner = scan("laitiaoke," + UUID);
        waitFor(() -> scanner.isFinishing());
        Intent next = startedBy(scanner);
        // Only the uuid is passed on, with the prefix stripped: "laitiaoke,<uuid>" becomes
        // "<uuid>".
        assertEquals(UUID, next.getStringExtra("result"));
        final ZXingTwoActivity confirm = start(ZXingTwoActivity.class, next);
        waitFor(() -> ((TextView) confirm.findViewById(R.id.full_name)).getText().toString().equals("陈小明"));
        // Until the phone confirms, the poll still reports the waiting text.
        assertTrue(webPoll(UUID).contains("等待扫码确认"));
        confirm.findViewById(R.id.login_button).performClick();
        waitFor(() -> confirm.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String poll = webPoll(UUID);
        // After confirming, the poll JSON reports state 200 and the id of the logged-in user (4,
        // as in logIn). The body is used as the failure message.
        assertTrue(poll, poll.contains("\"state\":200") && poll.contains("\"userId\":4"));
    }

    @Test
    public void otherCodesAreRefusedAndDecliningSendsNothing() throws Exception {
        logIn(4, "4", 1);
        // Two refused forms: a different prefix, and a plain URL that ends with the same uuid.
        for (String code : new String[]{"weixin," + UUID, "https://example.org/" + UUID}) {
            // Reset so each wait sees only the toast from this scan.
            ShadowToast.reset();
            ZxingActivity refused = scan(code);
            waitFor(() -> "二维码失效，请重新扫描".equals(ShadowToast.getTextOfLatestToast()));
            // A refused code starts no further screen.
            assertNull(startedBy(refused));
        }
        // a BOM before the prefix is ignored
        final ZxingActivity scanner = scan("\uFEFFlaitiaoke," + UUID);
        waitFor(() -> scanner.isFinishing());
        ZXingTwoActivity confirm = start(ZXingTwoActivity.class, startedBy(scanner));
        confirm.findViewById(R.id.no_login).performClick();
        assertTrue(confirm.isFinishing());
        // Time is advanced so any request sent on declining would have had time to reach the
        // server before the poll.
        advance(1);
        assertTrue(webPoll(UUID).contains("等待扫码确认"));
    }

    @Test
    public void aConfirmScreenLeftBeforeItsAnswerShowsNoUser() throws Exception {
        logIn(4, "4", 1);
        // The screen is left before the server's user lookup answers, so the name view must stay
        // empty.
        ZXingTwoActivity confirm = leftBeforeAnswers(ZXingTwoActivity.class, new Intent().putExtra("result", UUID));
        assertEquals("", ((TextView) confirm.findViewById(R.id.full_name)).getText().toString());
    }
}
