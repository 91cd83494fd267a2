/*
 * Walks the profile editor end to end: gender, birthday, nickname and avatar. Each change is
 * checked both on screen and in the server's copy of the user. The host chain is real:
 * `MineFragment` starts `InformationActivity`, which starts the name, camera and crop screens.
 * Each child is built from the intent its parent started, and its result is handed back through
 * Robolectric. The steps share one `info` activity, so they must run in the order written.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.FreshEventBus;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.fragment.MineFragment;
import com.google.gson.JsonObject;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
        MineTestSupport.loggedIn("1001");
        // The nickname and gender are stored before `LoginBean` is built from the application and
        // installed on `MainApplication`.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "nikeName", "美美");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "gender", "2");
        MainApplication.getInstance().loginBean = new LoginBean(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject userInfo(Activity activity) throws Exception {
        // Reads the user back through the app's own HTTP service. `execute()` blocks on the test
        // thread, so the call returns the server's state at that moment. It returns the `data`
        // object of the reply.
        return RequestManger.getInstance(activity).getHttpService().getUserInfo().execute().body().getAsJsonObject("data");
    }

    /** Opened from the mine tab: gender, nickname (UpdateNameActivity) and avatar (camera, EditHeadActivity) go to the server. */
    @Test
    public void editsGenderNameAndAvatar() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MineFragment mine = new MineFragment();
        // `commitNow` attaches the fragment synchronously, so its view exists for the next click.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.rl_info).performClick();
        final InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        final TextView gender = info.findViewById(R.id.tv_gender);
        // The gender "2" stored in `setUp` is shown as the label asserted here.
        assertEquals("女", gender.getText().toString());

        info.findViewById(R.id.rl_gender).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first choice. The label then changes to the other value, and the server
        // records gender "1".
        dialog.getListView().performItemClick(null, 0, 0);
        MineTestSupport.until(() -> "男".equals(gender.getText().toString()));
        assertEquals("1", userInfo(info).get("gender").getAsString());
        info.findViewById(R.id.rl_birthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MineTestSupport.until(() -> "1990-01-01".equals(((TextView) info.findViewById(R.id.tv_birthday)).getText().toString()));
        assertEquals("1990-01-01", userInfo(info).get("birthday").getAsString());

        info.findViewById(R.id.rl_name).performClick();
        ShadowActivity.IntentForResult nameIntent = shadowOf(info).getNextStartedActivityForResult();
        final UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, nameIntent.intent).setup().get();
        ((EditText) name.findViewById(R.id.et)).setText("美美酱");
        name.findViewById(R.id.tv_save).performClick();
        // The name screen finishes only after its save has been handled, so waiting on
        // `isFinishing` orders the server check after the save.
        MineTestSupport.until(name::isFinishing);
        // The result data is null, so the refreshed name on screen cannot come from a result
        // intent.
        shadowOf(info).receiveResult(nameIntent.intent, shadowOf(name).getResultCode(), null);
        assertEquals("美美酱", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("美美酱", userInfo(info).get("nickName").getAsString());

        info.findViewById(R.id.rl_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // Fakes the camera's answer with a 60×40 bitmap under the `data` extra.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        // After the photo, the editor starts the crop screen next; that intent drives
        // `EditHeadActivity`.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        final EditHeadActivity head = Robolectric.buildActivity(EditHeadActivity.class, crop).setup().get();
        head.findViewById(R.id.tv_select).performClick();
        MineTestSupport.until(head::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        // The uploaded path starts with the stub server's upload prefix followed by the user id
        // 1001 from `setUp`.
        assertTrue(userInfo(info).get("imagePath").getAsString().startsWith(server.url() + "/mine/upload/1001-"));
    }
}
