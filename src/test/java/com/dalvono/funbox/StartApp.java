/*
 * run builds the launched activity and pumps the main looper until that activity starts another
 * one or finishes. It then shows the screen through show, which prints it and saves a screenshot,
 * and follows the next activity recursively. A result from an activity started for one is handed
 * back to its starter, whose screen is then shown again. Numbered screenshot files keep the order
 * of everything that was seen.
 */
package com.dalvono.funbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvono.funbox.views.SplashSceenActivity;

import io.branch.referral.Branch;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.BranchServer;
import servers.ContentServer;

/**
 * The start command's example, not a test: it does the host's part. It starts the stand-in servers,
 * launches the splash screen as the launcher would (or from a Branch link, given -Dlink=<link data>),
 * follows each activity the app starts, prints what each screen shows and saves a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the screenshots taken; its value prefixes each file name so the files sort in the
     * order they were taken.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        ContentServer contentServer = new ContentServer(0, new File("stubs/servers/catalogue.json"));
        System.setProperty("flashsdk.baseUrl", contentServer.getBaseUrl());
        BranchServer branchServer = new BranchServer();
        // Without -Dlink the property is empty, which selects the launcher intent below. Any other
        // value is also served by the Branch server as its link data.
        String link = System.getProperty("link", "");
        branchServer.setLinkData(link);
        Branch.setAPIUrl(branchServer.getBaseUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1e9a7b3d4c60");

        Intent launch = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("funbox://open"));
        System.out.println(link.isEmpty() ? "Organic launch" : "Opened from a Branch link with data " + link);
        run(launch.setClass(RuntimeEnvironment.getApplication(), SplashSceenActivity.class));
    }

    /** Runs an activity and each one it starts; returns it once it has finished or nothing more happens. */
    private Activity run(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        while (true) {
            // Each round waits for up to 60 passes of idle plus 50 ms, about three seconds, and
            // stops early once an activity has been started or this one is finishing.
            for (int i = 0; i < 60 && shadow.peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            show(activity);
            // The for-result record is peeked before getNextStartedActivity takes the intent, and
            // the two are matched by identity. The child's result is then returned only for a
            // start that asked for one; a negative request code asks for none.
            ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
            Intent next = shadow.getNextStartedActivity();
            if (next == null)
                return activity;
            // Nested starts are followed depth first, and the child's run returns once it finishes
            // or goes quiet.
            Activity started = run(next);
            if (forResult != null && forResult.intent == next && forResult.requestCode >= 0) {
                shadow.receiveResult(next, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
            } else if (activity.isFinishing()) {
                return activity;
            }
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing()
                ? " (finished, result " + shadowOf(activity).getResultCode() + ")" : ""));
        if (activity instanceof FragmentActivity)
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
                System.out.println("  screen: " + fragment.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        // Only the latest dialog is checked, and only while it is still showing, so a dialog
        // dismissed earlier is not listed under this screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
            screenshot(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        screenshot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE)
            return;
        // Only groups whose id belongs to the app's package (top byte 0x7f) or to the framework
        // (0x01) get a header. Other ids, such as generated ones or NO_ID, have no resource entry
        // name to look up.
        if (view instanceof ViewGroup && (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01)) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
            indent += "  ";
        }
        // An invisible view still prints its header, but its content is skipped unless it is an
        // AdapterView, whose items are listed anyway.
        if (view.getVisibility() == View.INVISIBLE && !(view instanceof AdapterView)) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Each item gets a freshly bound view with no convertView, so every item is listed,
            // not only the rows on screen. For example, a row with an icon and the text Home
            // prints as "- Home".
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                System.out.println(indent + "- " + texts(list.getAdapter().getView(i, null, list)));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        // Collects texts depth first and joins them without a separator, so the texts Title and
        // Sub give TitleSub. A view that is neither a TextView nor a ViewGroup adds nothing.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    private void screenshot(View view, String name) throws Exception {
        // A view with no size is skipped, because a bitmap can't be made with zero width or
        // height.
        if (view.getWidth() == 0 || view.getHeight() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The counter is incremented first, so if the third screenshot is of MainActivity its file
        // is 03-MainActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
