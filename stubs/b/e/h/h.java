package b.e.h;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/** Stand-in, under the name the code uses, for the user-unlocked check; hands on to androidx.core. */
public class h {
    public static boolean a(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
