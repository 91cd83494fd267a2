/*
 * Exercises the post editor end to end against a StubServer, with user 10001 signed in and storage
 * and location permissions granted. The open helper builds the activity and idles until the tag
 * group becomes visible, which the tests take as the sign that the screen's initial load has
 * finished. The pickFirstImage helper writes a 32x32 PNG into Pictures, runs the image picker from
 * the intent the editor started, taps the first grid cell and hands the picker's result back to
 * the editor. Results are checked on screen and also by reading the publish list back from the
 * server.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.publish.bean.LocationBean;
import com.cyroza.mx.MMBoard.task.publish.view.TagGroup;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublishContentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        PublishTestSupport.signIn();
        // Both permissions are granted up front so that neither reading Pictures in the picker nor
        // the location lookup runs into a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PublishContentActivity open(Intent intent) throws Exception {
        final PublishContentActivity activity = Robolectric.buildActivity(PublishContentActivity.class, intent).setup().get();
        // The idleUntil call returns without failing after its rounds run out, so a load that
        // never finishes shows up as a failed assertion later in the test.
        PublishTestSupport.idleUntil(() -> activity.findViewById(R.id.tagGroup).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Picks the first image of the device's Pictures folder in the picker the screen opened. */
    private void pickFirstImage(Activity activity, Intent pick, boolean multi) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The return value of mkdirs is ignored, since it is false whenever the folder already
        // exists.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "a.png"))) {
            // The file is written before the picker is built so that the picker's scan finds it as
            // grid item 0.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This check confirms the editor started the picker and not some other screen.
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // In the picker's layout root, child 1 is the grid that is tapped; child 0 is clicked only
        // in multi mode, as an extra step the picker needs there before it sets its result.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        if (multi) {
            root.getChildAt(0).performClick();
        }
        // The picker's result code and intent are returned through the same request intent, so the
        // editor's result handling matches it to the request it made.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPostWithATagAndAPickedImageIsUploadedPublishedAndListed() throws Exception {
        PublishContentActivity activity = open(new Intent());
        TagGroup tags = (TagGroup) activity.findViewById(R.id.tagGroup);
        // Seven tags are expected from the tag list the editor loads.
        assertEquals(7, tags.getChildCount());
        // The first tag is the one the published post must carry, "美食", as checked near the end of
        // the test.
        tags.getChildAt(0).performClick();

        // the grid's add cell opens the picker; one image is picked there
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // While no image is picked, position 0 holds the add cell, and clicking its image view
        // opens the picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        pickFirstImage(activity, pick, true);
        // The count of 2 is the picked image plus the add cell, which stays after it.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.et_content)).setText("新店开业");
        assertTrue(activity.findViewById(R.id.tv_publish).isEnabled());
        activity.findViewById(R.id.tv_publish).performClick();
        // The editor finishes only after the upload and the publish request have both completed;
        // idleUntil pumps the main looper so their callbacks can run.
        PublishTestSupport.idleUntil(activity::isFinishing);

        assertEquals(PublishCompleteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Item 0 must be the new post, listed ahead of the one the server starts with.
        JsonObject post = PublishTestSupport.get("/getPublishList?page=1&pageSize=20")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("新店开业", post.get("content").getAsString());
        assertEquals("美食", post.get("tag").getAsString());
        // The content image URL must point under the server's /uploads/ path, which shows the
        // image was uploaded before the post was published.
        assertTrue(post.getAsJsonArray("contentImages").get(0).getAsString().startsWith(server.url() + "/uploads/"));
    }

    @Test
    public void aDraftLoadsByIdWithItsPlaceAndTags() throws Exception {
        // The id "1" loads a saved post, and every field is then filled from the server's data.
        PublishContentActivity activity = open(new Intent().putExtra("id", "1"));
        assertEquals("周末去了新开的咖啡馆，环境很好", ((EditText) activity.findViewById(R.id.et_content)).getText().toString());
        assertEquals("望京SOHO", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        // The tags must come back checked in the order the server lists them.
        assertEquals(Arrays.asList("美食", "探店"), ((TagGroup) activity.findViewById(R.id.tagGroup)).getCheckString());
        assertTrue(activity.findViewById(R.id.tv_publish).isEnabled());
    }

    @Test
    public void aLongTitleShowsTheMessageAndLeavingWithTextAsksFirst() throws Exception {
        PublishContentActivity activity = open(new Intent());
        // Turning on sw adds a title field, so content alone no longer enables publishing, as the
        // next assertion shows.
        activity.findViewById(R.id.sw).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("正文");
        assertFalse(activity.findViewById(R.id.tv_publish).isEnabled());
        ((EditText) activity.findViewById(R.id.editText)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("31/30", ((TextView) activity.findViewById(R.id.et_num)).getText().toString());
        // Publishing is forced on so that the click reaches the length check in the click handler,
        // which shows the message dialog instead of publishing.
        activity.findViewById(R.id.tv_publish).setEnabled(true);
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("您的标题过长或含有Emoji表情，请重新输入",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());

        // Pressing back while there is text shows a confirm dialog instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.publish_content_toast_cancel),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // The positive button confirms leaving, and only then does the activity finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePlaceComesFromTheMapScreenThroughTheAddressSearch() throws Exception {
        PublishContentActivity activity = open(new Intent());
        // The location row starts the map selection screen for a result.
        activity.findViewById(R.id.ll_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectPointOnMapActivity select = Robolectric.buildActivity(SelectPointOnMapActivity.class, map).setup().get();
        select.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());
        // The address search result is supplied directly as lat, lon and word extras.
        shadowOf(select).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("lat", 39.99).putExtra("lon", 116.48).putExtra("word", "望京"));
        select.findViewById(R.id.tv_confirm).performClick();
        // Confirming on the map screen returns a LocationBean under the "data" key.
        LocationBean place = (LocationBean) shadowOf(select).getResultIntent().getSerializableExtra("data");
        assertEquals(116.48, place.longitude, 0);

        shadowOf(activity).receiveResult(map, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The editor shows the search word, not the point itself, as the place name.
        assertEquals("望京", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void aCoverFromTheAlbumIsCroppedAndUploadedWithTheTitle() throws Exception {
        PublishContentActivity activity = open(new Intent());
        activity.findViewById(R.id.sw).performClick();
        // Tapping the cover shows a popup for choosing the image source; tv_image is the album
        // option.
        activity.findViewById(R.id.iv_cover).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_image).performClick();
        // The cover is picked in single mode, so only one tap is made in the picker.
        pickFirstImage(activity, shadowOf(activity).getNextStartedActivityForResult().intent, false);
        ((EditText) activity.findViewById(R.id.editText)).setText("封面标题");
        ((EditText) activity.findViewById(R.id.et_content)).setText("正文");
        activity.findViewById(R.id.tv_publish).performClick();
        PublishTestSupport.idleUntil(activity::isFinishing);

        JsonObject post = PublishTestSupport.get("/getPublishList?page=1&pageSize=20")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("封面标题", post.get("title").getAsString());
        // The cover image is uploaded as well, so its URL must also point under /uploads/.
        assertTrue(post.get("image").getAsString().startsWith(server.url() + "/uploads/"));
    }

    @Test
    public void anImageDeletedInThePreviewLeavesTheGrid() throws Exception {
        PublishContentActivity activity = open(new Intent());
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        pickFirstImage(activity, shadowOf(activity).getNextStartedActivityForResult().intent, true);
        // After a pick, position 0 is the image rather than the add cell, so clicking it opens the
        // preview instead of the picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImagePreviewDelActivity screen = Robolectric.buildActivity(ImagePreviewDelActivity.class, preview).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the preview root's second child deletes the image being shown.
        root.getChildAt(1).performClick();
        // Pressing back is what sets the preview's result, carrying the shortened list.
        screen.onBackPressed();
        shadowOf(activity).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Only the add cell remains.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void deletingTheOnlyImageFromItsCellDisablesPublishingAgain() throws Exception {
        PublishContentActivity activity = open(new Intent());
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        pickFirstImage(activity, shadowOf(activity).getNextStartedActivityForResult().intent, true);
        assertTrue(activity.findViewById(R.id.tv_publish).isEnabled());
        // The delete icon on cell 0 removes the image directly, without opening the preview.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // An image alone was enough to enable publishing, so removing the only one disables it
        // again even though no text was entered.
        assertFalse(activity.findViewById(R.id.tv_publish).isEnabled());
    }
}
