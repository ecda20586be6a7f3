/*
 * Stand-in for the GPU (renderer stand-in): replaces the android-all jar's EGLContextImpl, whose
 * GL needs native code. Its GL11 numbers the textures that glGenTextures makes; every other call
 * draws nothing.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL11;

public class EGLContextImpl extends EGLContext {
	private static final AtomicInteger textureNames = new AtomicInteger();

	private final GL gl = (GL) Proxy.newProxyInstance(EGLContextImpl.class.getClassLoader(),
			new Class<?>[] {GL11.class}, EGLContextImpl::gl);

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return gl;
	}

	private static Object gl(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
			for (int i = 0; i < (Integer) args[0]; i++) {
				((int[]) args[1])[(Integer) args[2] + i] = textureNames.incrementAndGet();
			}
		}
		return nothing(method);
	}

	/** The answer of a call that does nothing: false, 0 or null by the method's return type. */
	public static Object nothing(Method method) {
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return method.getName().startsWith("egl");
		}
		if (type == int.class) {
			return 0;
		}
		return null;
	}
}
