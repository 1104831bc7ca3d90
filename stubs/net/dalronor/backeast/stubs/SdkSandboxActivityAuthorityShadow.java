// Stand-in for the device's SDK sandbox check, which LocalActivityManager.startActivity reaches on
// SDK 35 and which throws under Robolectric for want of a system context: no intent of this app is
// an SDK sandbox activity. Named in robolectric.properties.
package net.dalronor.backeast.stubs;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(
    className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
    isInAndroidSdk = false)
public class SdkSandboxActivityAuthorityShadow {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
