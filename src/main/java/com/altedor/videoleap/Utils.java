/*
 * Starts PurchaseActivity from any given context with a plain intent carrying no extras.
 */
package com.altedor.videoleap;

import android.content.Context;
import android.content.Intent;

public class Utils {
    public static void gotoPurchaseActivity(Context context){
        Intent i= new Intent(context,PurchaseActivity.class);
        context.startActivity(i);
    }
}
