/*
 * React Native bridge module, registered for JavaScript as "CustomIntentAndroid", that launches
 * Instagram, opens one fixed profile, or shares a media URI to it. Each method builds an Intent
 * and starts it through the application context saved by the constructor. When Instagram can't be
 * resolved, the code falls back to its Play Store listing or the website.
 */
package com.calvolor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

public class MyIntentModule extends ReactContextBaseJavaModule {


    private static final String packageInstagram = "com.instagram.android";
    /**
     * Static, so the latest constructed module's context serves all instances.
     */
    private static ReactApplicationContext reactContext;

    MyIntentModule(ReactApplicationContext context) {

        super(context);

        reactContext = context;
    }

    @Override
    public String getName() {
        return "CustomIntentAndroid";
    }


    @ReactMethod
    public void openInstagram(){

       try {
           // A null launch intent (app not installed) or any start failure is caught and routed to
           // the store listing.
           Intent LaunchIntent = reactContext.getPackageManager().getLaunchIntentForPackage(packageInstagram);
           reactContext.startActivity(LaunchIntent);
       }catch (Exception e){
           openInstagramGooglePlay();
       }
    }


    @ReactMethod
    public void openInSaverProfile(){

        Uri uri = Uri.parse("https://instagram.com/_u/sample.account");
        Intent instaIntent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Pinning the package makes the availability check below fail when Instagram is
                // absent, so the profile opens through the web URL instead.
                instaIntent.setPackage(packageInstagram);

        if(isIntentAvailable(reactContext, instaIntent) ){
            reactContext.startActivity(instaIntent);
        }else {
          // if instagram not installed then open direct in website
            reactContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://instagram.com/sample.account")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Return true if intent is available
     */
    private boolean isIntentAvailable(Context context, Intent intent) {

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY counts only activities accepting CATEGORY_DEFAULT, which is what
        // startActivity resolves for this implicit intent.
        return list.size() > 0;
    }


    public void openInstagramGooglePlay() {
        try {
            // The market scheme needs a store app; without one, ActivityNotFoundException switches
            // to the web listing.
            Uri uri = Uri.parse("market://details?id=" + packageInstagram);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            reactContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageInstagram)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }


    @ReactMethod
    public void shareInsta(String mediaUri, String type){


        try {
            Intent LaunchIntent = reactContext.getPackageManager().getLaunchIntentForPackage(packageInstagram);

            // Launch intent doubles as an installed check; null goes to the store.
            if(LaunchIntent != null) {

                Intent share = new Intent(Intent.ACTION_SEND);

                // The thrown exception is caught below and only logged, so the caller gets no
                // signal.
                if (TextUtils.isEmpty(mediaUri))
                    throw new Exception("Leave input media path");

                Uri media_uri = Uri.parse(mediaUri);
                share.setType(type);

                share.putExtra(Intent.EXTRA_STREAM, media_uri);
                // Lets Instagram read a content URI it has no permission for.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.setPackage(packageInstagram);

                // The chooser needs FLAG_ACTIVITY_NEW_TASK because it starts from an application
                // context rather than an Activity.
                reactContext.startActivity(Intent.createChooser(share, "Share to").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


            }else {
                openInstagramGooglePlay();
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }


}
