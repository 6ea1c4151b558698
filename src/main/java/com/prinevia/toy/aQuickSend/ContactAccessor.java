/*
 * Chooses one contacts helper for the app and keeps it. getInstance uses reflection to build the
 * subclass that suits the device's platform level on the first call, then returns that same
 * object. Callers use it to get a contact picker intent and to read phone or email details back
 * from the picker's result.
 */
package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.Map;

public abstract class ContactAccessor {
    @SuppressWarnings("unused")
	private static final String PakageName = "com.prinevia.toy.aQuickSend";

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;
	@SuppressWarnings("unused")
    private static final String TAG = ContactAccessor.class.getSimpleName();

    private static ContactAccessor sInstance;

    public static ContactAccessor getInstance() {
        if (sInstance == null) {
        	// Pick the implementation matching the platform's contacts API
        	String className;
        	if ( Integer.parseInt(Build.VERSION.SDK) < 5 ) {
        		className = "ContactAccessorOldApi";
        	} else {
        		className = "ContactAccessorNewApi";
        	}
            String accessorClsName = PakageName + "." + className;

            try {
                // For example, SDK 4 loads ContactAccessorOldApi and SDK 8 loads
                // ContactAccessorNewApi. Any failure to find, cast or build the class is rethrown
                // as an IllegalStateException.
                Class<? extends ContactAccessor> clazz =
                    Class.forName(accessorClsName).asSubclass(ContactAccessor.class);
                sInstance = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public abstract Intent getContactPickerIntent();

    public abstract Map getTelData(Activity activity, Intent data);

    public abstract Map getEmailData(Activity activity, Intent data);
}
