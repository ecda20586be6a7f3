/*
 * Stand-in for the GPU (renderer stand-in): replaces the android-all jar's EGLContext, whose EGL
 * needs native code that Robolectric can't load. getEGL() hands out an EGL10 with a display, one
 * config, a context (EGLContextImpl, whose GL draws nothing) and a window surface, and counts the
 * buffers it swaps.
 */
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	/** Buffers swapped since the class loaded: one a frame shown. */
	public static final AtomicInteger swaps = new AtomicInteger();

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
			EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, EGLContext::egl);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	private static Object egl(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "eglGetDisplay":
			return new EGLDisplay() {};
		case "eglChooseConfig":
			((int[]) args[4])[0] = 1;
			if (args[2] != null) {
				((EGLConfig[]) args[2])[0] = new EGLConfig() {};
			}
			return true;
		case "eglCreateContext":
			return new EGLContextImpl(1);
		case "eglCreateWindowSurface":
			return new EGLSurface() {};
		case "eglSwapBuffers":
			swaps.incrementAndGet();
			return true;
		default:
			return EGLContextImpl.nothing(method);
		}
	}
}
