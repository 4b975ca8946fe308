package com.aten.javaclient.jni;

import java.awt.Component;

/**
 * Stand-in for the native keyboard hook. There is no native hook library
 * here, so initLibrary2 answers false and the client runs without the hook.
 */
public final class JniInterfaceClass {
	public static boolean initLibrary2(Class<?> owner) {
		return false;
	}

	public static void closeLibrary() {
	}

	public void setHookComponent(Component component) {
	}

	/** Returns the hook state; bit 0x80 means the hook failed. */
	public int setKeyHook(boolean enable) {
		return 0x80;
	}

	public void setCatchSystemKey(boolean passThrough) {
	}

	public void setKeyLed(boolean num, boolean caps, boolean scroll) {
	}
}
