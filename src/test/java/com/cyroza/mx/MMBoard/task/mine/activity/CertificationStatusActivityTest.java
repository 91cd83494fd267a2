/*
 * Runs the business-licence certification flow against the stub server, where the logged-in user
 * picks the state the stub reports: 1003 rejected, 1001 none, 1002 approved. open() starts the
 * status screen and waits until it has loaded or left. certification() reads the stored record
 * through the app's HTTP service, so tests check what was saved and not only what was shown.
 * submitted() presses submit on a form and checks the hand-off to PublishCompleteActivity. The
 * last test stops the server first, to check what edit does while nothing has loaded.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.view.ImagePreviewInfoActivity;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.SaveImageActivity;
import com.cyroza.mx.MMBoard.task.mine.dialog.CertificationExamplesDialog;
import com.cyroza.mx.MMBoard.task.publish.activity.PublishCompleteActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CertificationStatusActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Read permission is granted up front; write permission is granted only in the test that
        // saves an image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CertificationStatusActivity open() throws Exception {
        final CertificationStatusActivity status = Robolectric.buildActivity(CertificationStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificationStatusActivity.class)).setup().get();
        // The screen either shows a state, which hides the loading layout, or finishes at once
        // when there is no certification, so either ends the wait.
        MineTestSupport.until(() -> status.isFinishing() || !status.findViewById(R.id.layout_loading).isShown());
        return status;
    }

    private static JsonObject certification(Activity activity) throws Exception {
        // Retrofit's execute runs the request synchronously. An unsuccessful response gives a null
        // body, which makes this line throw.
        return RequestManger.getInstance(activity).getHttpService().getCertificationInfo().execute().body().getAsJsonObject("data");
    }

    private static void submitted(CertificationActivity form) throws Exception {
        // Submit must already be enabled before the tap.
        assertTrue(form.findViewById(R.id.btn_push).isEnabled());
        form.findViewById(R.id.btn_push).performClick();
        // The form finishes once the upload has answered, and by then the completion screen must
        // have been started with from 1.
        MineTestSupport.until(form::isFinishing);
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(PublishCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, done.getIntExtra("from", 0));
    }

    /** A rejected licence shows its reason, the example and the image; edit reopens the form filled in and resubmits. */
    @Test
    public void rejectedIsShownAndEditedAgain() throws Exception {
        MineTestSupport.loggedIn("1003");
        CertificationStatusActivity status = open();
        assertEquals("未通过认证原因：执照图片不清晰", ((TextView) status.findViewById(R.id.tv_fail_desc)).getText().toString());
        assertEquals("云帆", ((TextView) status.findViewById(R.id.tv_short)).getText().toString());

        status.findViewById(R.id.tv_examples).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertificationExamplesDialog);
        // Write permission is granted just before saving the example image, which the toast then
        // confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertEquals("示例图已保存到相册", ShadowToast.getTextOfLatestToast());
        status.findViewById(R.id.iv_add).performClick();
        Intent image = shadowOf(status).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), image.getComponent().getClassName());
        // The image URL is the stub's licence image for user 1003.
        assertEquals(server.url() + "/app/img/licence1003.png", image.getStringArrayExtra("imgUrls")[0]);

        status.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(status).getNextStartedActivity();
        // The edit intent is replayed on a new form, the way the status screen started it.
        CertificationActivity form = Robolectric.buildActivity(CertificationActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.et_short)).setText("云帆科技");

        // the image opens the preview; deleting it there leaves nothing to submit
        form.findViewById(R.id.rl_img).performClick();
        // The preview is started for result, so its result is delivered back to the form by hand
        // with receiveResult.
        Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity previewer = Robolectric.buildActivity(ImagePreviewInfoActivity.class, preview).setup().get();
        ((ViewGroup) ((ViewGroup) previewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Back makes the preview set its result; that result, with the image gone, is what the
        // form receives.
        previewer.onBackPressed();
        shadowOf(form).receiveResult(preview, shadowOf(previewer).getResultCode(), shadowOf(previewer).getResultIntent());
        // With no image, submit stays disabled.
        assertFalse(form.findViewById(R.id.btn_push).isEnabled());

        // A fresh form from the same edit intent starts again from the stored record: the name is
        // filled in and it can be submitted.
        form = Robolectric.buildActivity(CertificationActivity.class, edit).setup().get();
        assertEquals("云帆科技有限公司", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_short)).setText("云帆科技");
        submitted(form);
        // Read back from the stub, the new short name is stored and approveStatus is 0 after
        // resubmitting.
        assertEquals("云帆科技", certification(form).get("shortName").getAsString());
        assertEquals(0, certification(form).get("approveStatus").getAsInt());
    }

    /** Without a certification the form opens; a picked image is uploaded with it; then it is under review. */
    @Test
    public void newCertificationUploadsItsImage() throws Exception {
        // An 8 by 8 PNG is written to the public Pictures folder so the image picker has one image
        // to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "licence.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MineTestSupport.loggedIn("1001");
        CertificationStatusActivity status = open();
        // User 1001 has no certification, so the status screen starts the form and finishes; the
        // intent it started builds the form.
        assertTrue(status.isFinishing());
        CertificationActivity form = Robolectric.buildActivity(CertificationActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("美美文化传媒有限公司");
        ((EditText) form.findViewById(R.id.et_short)).setText("美美");
        ((EditText) form.findViewById(R.id.et_number)).setText("91110000MA009");
        // Name, short name and number alone leave submit disabled, because the image is still
        // needed.
        assertFalse(form.findViewById(R.id.btn_push).isEnabled());

        form.findViewById(R.id.rl_img).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's grid is taken as the second child of its root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0); // single mode: a tap returns it
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        submitted(form);
        // The stored image URL lies under the stub's /uploads/ path, which shows the file was
        // uploaded with the form.
        assertTrue(certification(form).get("bizLicenseImg").getAsString().startsWith(server.url() + "/uploads/"));

        // Reopened after submitting, the screen shows the in-review layout with no cancel button.
        status = open();
        assertTrue(status.findViewById(R.id.rl_state_ing).isShown());
        assertFalse(status.findViewById(R.id.tv_cancel).isShown());
    }

    /** An approved licence shows the completed view; cancelling it asks first and removes it. */
    @Test
    public void approvedIsShownAndCanBeCancelled() throws Exception {
        MineTestSupport.loggedIn("1002");
        CertificationStatusActivity status = open();
        View complete = status.findViewById(R.id.view_complete);
        assertTrue(complete.isShown());
        assertEquals("星辰科技集团有限公司", ((TextView) complete.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(status.findViewById(R.id.tv_cancel).isShown());
        status.findViewById(R.id.tv_cancel).performClick();
        // The confirmation's positive button does the cancel. The screen then finishes, and the
        // stub reports approveStatus -2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        MineTestSupport.until(status::isFinishing);
        assertEquals(-2, certification(status).get("approveStatus").getAsInt());
    }

    /** Opened as rejected while the server is down: edit has nothing to fill the form with and waits. */
    @Test
    public void editDoesNothingUntilTheCertificationHasLoaded() throws Exception {
        MineTestSupport.loggedIn("1003");
        // The server is stopped before the activity starts, so the load fails and the reload
        // button shows.
        server.stop();
        final CertificationStatusActivity status = Robolectric.buildActivity(CertificationStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificationStatusActivity.class)
                        .putExtra("verifyStatus", 2)).setup().get();
        MineTestSupport.until(() -> status.findViewById(R.id.btn_reload).isShown());
        status.findViewById(R.id.tv_edit).performClick();
        // No activity is started and the screen stays open: edit needs the loaded record to fill
        // the form.
        assertNull(shadowOf(status).getNextStartedActivity());
        assertFalse(status.isFinishing());
    }
}
