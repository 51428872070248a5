package com.ixtazo.twpublishing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.ixtazo.twpublishing.api.TWApiClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import dre.DreServer;

/**
 * What the app's tests share: answering the consent notice, reading the logs, the DRE server.
 */
public final class TestSupport {

    /**
     * Launches the launcher activity and answers the consent notice it shows.
     */
    public static MainActivity launchAndAnswerNotice(boolean agree) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickLatestDialog(agree ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        return activity;
    }

    public static void clickLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless one message logged under the tag holds every part.
     */
    public static void assertLogged(String tag, String... parts) {
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (Arrays.stream(parts).allMatch(item.msg::contains)) {
                return;
            }
            logged.append('\n').append(item.msg);
        }
        fail(Arrays.toString(parts) + " not logged under " + tag + ":" + logged);
    }

    public static int drePort(Context context) {
        return Uri.parse(TWApiClient.getApiUrl(context)).getPort();
    }

    /**
     * Waits until the server has received that many bodies, running what is posted to the main thread.
     */
    public static List<String> awaitBodies(DreServer server, int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.bodies().size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return server.bodies();
    }
}
