/*
 * Checks under Robolectric which intent MyIntentModule starts for each action, depending on
 * whether a stub Instagram app or a stub browser is installed. The install helpers register stub
 * activities in the shadow package manager. Each test calls a module method and then reads the
 * next started activity from the shadow application's queue.
 */
package com.calvolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyIntentModuleTest {

    /**
     * Field initializers run in textual order, so the target SDK is set before the module is built
     * from this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    { app.getApplicationInfo().targetSdkVersion = 35; }
    private final MyIntentModule module = (MyIntentModule)
            new MyIntentPackage().createNativeModules(new ReactApplicationContext(app)).get(0);

    /**
     * Gives the package a launcher activity plus a VIEW handler for the scheme, so it resolves
     * both a launch intent and links.
     */
    static void install(Application app, String packageName, String scheme) throws Exception {
        ComponentName activity = new ComponentName(packageName, "Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, view);
    }

    static void installInstagram(Application app) throws Exception {
        install(app, "com.instagram.android", "https");
    }

    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // cloneFilter drops extras and flags, so the comparisons cover only action, data, type,
        // package, component and categories.
        return intent == null ? null : intent.cloneFilter().toUri(0);
    }

    @Test
    public void openInstagram() throws Exception {
        module.openInstagram();
        assertEquals("market://details?id=com.instagram.android", started());

        // With activity checking on, a start that no activity resolves fails. So the expected
        // result becomes the http store page, which the stub browser handles.
        shadowOf(app).checkActivities(true);
        install(app, "browser", "http");
        module.openInstagram();
        assertEquals("http://play.google.com/store/apps/details?id=com.instagram.android", started());

        installInstagram(app);
        module.openInstagram();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage("com.instagram.android").cloneFilter().toUri(0), started());
    }

    @Test
    public void openInSaverProfile() throws Exception {
        module.openInSaverProfile();
        assertEquals("https://instagram.com/sample.account", started());

        installInstagram(app);
        module.openInSaverProfile();
        assertEquals("https://instagram.com/_u/sample.account#Intent;package=com.instagram.android;end", started());
    }

    @Test
    public void shareInsta() throws Exception {
        module.shareInsta("content://media/9", "image/png");
        assertEquals("market://details?id=com.instagram.android", started());

        installInstagram(app);
        // An empty URI starts nothing, so the next read returns null.
        module.shareInsta("", "image/png");
        assertEquals(null, started());

        module.shareInsta("content://media/9", "image/png");
        // The started intent wraps the share intent. Launch flag 0x1 on the share intent grants
        // read access to the stream URI.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("#Intent;action=android.intent.action.SEND;type=image/png;launchFlags=0x1;package=com.instagram.android;end", share.toUri(0));
        assertEquals("content://media/9", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
