// Stand-in for the device's GL binding: android-all's EGL10 makes one of these for EGL_NO_CONTEXT,
// and the real one binds natives that Robolectric lacks. Nothing calls it here.
package com.google.android.gles_jni;

public class GLImpl {
}
