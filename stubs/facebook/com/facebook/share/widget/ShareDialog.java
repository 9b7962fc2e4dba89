// Stand-in for Facebook's share dialog (a sign-in service that can't be had here). It takes the
// post as the service would: it keeps each shared content in SHARED and prints what it received.
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareDialog {
    /** Every post the stand-in service received, oldest first. */
    public static final List<SharePhotoContent> SHARED = new CopyOnWriteArrayList<>();

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(SharePhotoContent content) {
        SHARED.add(content);
        StringBuilder said = new StringBuilder("facebook got a post from " + activity.getLocalClassName() + ":");
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap b = photo.getBitmap();
            said.append(b == null ? " no picture" : " photo " + b.getWidth() + "x" + b.getHeight());
        }
        System.out.println(said);
    }
}
