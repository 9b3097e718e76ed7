/*
 * Runs one module method, chosen through system properties, under Robolectric and prints every
 * activity it tried to start. The property instagram installs the stub Instagram app first. The
 * property call holds the method name followed by its string arguments.
 */
package com.calvolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void call() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("instagram"))
            MyIntentModuleTest.installInstagram(app);
        // Limit -1 keeps empty fields, so "shareInsta  image/png" passes an empty first argument.
        String[] call = System.getProperty("call").split(" ", -1);
        for (NativeModule module : new MyIntentPackage().createNativeModules(new ReactApplicationContext(app)))
            if (module.getName().equals("CustomIntentAndroid"))
                for (Method method : module.getClass().getMethods())
                    if (method.getName().equals(call[0]) && method.isAnnotationPresent(ReactMethod.class))
                        method.invoke(module, (Object[]) Arrays.copyOfRange(call, 1, call.length));
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println(intent.toUri(0));
            // A wrapping intent, such as a chooser, carries the real intent under EXTRA_INTENT.
            // The wrapped intent is printed together with its stream extra.
            Intent wrapped = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (wrapped != null)
                System.out.println("  " + wrapped.toUri(0) + " " + wrapped.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
