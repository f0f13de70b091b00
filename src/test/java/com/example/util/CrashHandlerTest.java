/*
 * Installs CrashHandler as the default handler, lets a thread die of an uncaught exception and
 * checks that one crash-*.txt file appears in the handler's ERROR_DIR, starting with "Time: " and
 * holding the exception's line.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionWritesACrashFile() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The folder comes from the handler's own ERROR_DIR, read by reflection.
		Field dirField = CrashHandler.class.getDeclaredField("ERROR_DIR");
		dirField.setAccessible(true);
		File dir = new File((String) dirField.get(null));
		// The handler ends the process after writing; here the exit is refused so the test goes on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other permission check passes, so only exiting is refused.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			CrashHandler.getInstance().start();
			Thread t = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			t.start();
			// The uncaught exception is handled on the dying thread itself, so join returns only
			// after the handler has run.
			t.join();
		} finally {
			// The security manager and the previous default handler are restored even when the run
			// throws, so later tests see neither.
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		File[] files = dir.listFiles((d, name) -> name.startsWith("crash-") && name.endsWith(".txt"));
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()));
		assertTrue(text.startsWith("Time: "));
		assertTrue(text.contains("java.lang.IllegalStateException: boom"));
	}
}
