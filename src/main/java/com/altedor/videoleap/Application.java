/*
 * Application object for the whole process: onCreate records itself for get(), which returns null
 * before then, starts the photo editor SDK and creates the single Billing that getBilling hands
 * out.
 */
package com.altedor.videoleap;

import org.solovyev.android.checkout.Billing;

import ly.img.android.PESDK;

public class Application extends android.app.Application {
    private static Application instance;

    private Billing billing;

    public static Application get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PESDK.init(this);
        billing = new Billing(this);
    }

    /** One billing connection for the whole process. */
    public Billing getBilling() {
        return billing;
    }
}
