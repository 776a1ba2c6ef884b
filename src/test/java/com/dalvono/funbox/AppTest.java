/*
 * Base for the Robolectric tests. Subclasses drive the app by pumping the main looper with
 * waitFor, or by holding the app's AsyncTask work with holdBackgroundWork and releasing it piece
 * by piece with runHeldWork, which lets a test choose when each answer lands. nextStarted,
 * nextStartedForResult and playAnimations are built on the same looper control.
 */
package com.dalvono.funbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.provider.Settings;

import com.dalvono.funbox.modles.DrawerMenu;
import com.dalvono.funbox.views.MainActivity;
import com.mob.sdk.MA_Lookup;
import com.mob.sdk.objects.MA_BInfo;

import io.branch.referral.Branch;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servers.BranchServer;
import servers.ContentServer;

/**
 * Starts the stand-in servers once, points the app and Branch at them, and resets the app's
 * process-wide state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field is static, so the servers are made by the first test that finds it null and are
     * reused after that. The content server's URL reaches the app only through the
     * flashsdk.baseUrl property.
     */
    protected static BranchServer branchServer;
    protected Context context;
    private final List<Runnable> heldWork = new ArrayList<>();

    @Before
    public void setUpServers() throws Exception {
        if (branchServer == null) {
            ContentServer contentServer = new ContentServer(0, new File("stubs/servers/catalogue.json"));
            System.setProperty("flashsdk.baseUrl", contentServer.getBaseUrl());
            branchServer = new BranchServer();
        }
        // Clears any link data that a previous test set.
        branchServer.setLinkData(null);
        Branch.setAPIUrl(branchServer.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        // These static values outlive a test. Resetting them keeps one test's purchase, update,
        // flash type or drawer selection from reaching the next test.
        MA_BInfo.setBStatus(false);
        MA_BInfo.setAppNeedsUpdate(false);
        MA_Lookup.setStatus(2);
        DrawerMenu.FLASH_TYPE = DrawerMenu.FLASH_FEATURES;
        MainActivity.selectedMenuPosition = 0;
    }

    @After
    public void shutDownBranch() throws Exception {
        // shutDown is not public, so it is reached through reflection. It runs after every test so
        // that Branch state from one test is not carried into the next.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
    }

    /** Runs the main looper until the condition holds, letting background work and servers answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 15 seconds of wall time and sleeps 20 ms between passes so server threads
        // have time to answer; on timeout it fails the test.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds runs anything that the last step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the app's own requests waiting until runHeldWork, as a slow network would; Branch's work goes on. */
    protected void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            // Work is sorted by the stack of the thread that submits it. Anything with a Branch
            // class on the stack goes to the real pool; everything else is queued.
            if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith("io.branch.")))
                AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
            else
                heldWork.add(work);
        });
    }

    /** Runs the first count pieces of held work, in the order they were started, and lets the main thread take their answers. */
    protected void runHeldWork(int count) throws InterruptedException {
        // The pieces are copied before they are removed from the queue, so work started while they
        // run is queued for a later call. A count larger than the queue throws
        // IndexOutOfBoundsException.
        List<Runnable> work = new ArrayList<>(heldWork.subList(0, count));
        heldWork.subList(0, count).clear();
        // The pieces run on a separate thread because background work is expected off the main
        // thread. Joining that thread and then idling the looper delivers their results on the
        // main thread.
        Thread worker = new Thread(() -> work.forEach(Runnable::run));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static ShadowActivity.IntentForResult nextStartedForResult(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Plays a view's animations (such as the drawer's slide) by advancing the clock and drawing frames. */
    protected static void playAnimations(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth() + 1, view.getHeight() + 1, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms advance the clock by 960 ms. Each frame is drawn because some
        // animations, such as a drawer settling, only move forward while the view is drawn.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.draw(canvas);
        }
    }
}
