/*
 * Robolectric tests launch MainActivity and check its start-up work: a bridge WebView that loads
 * localhost without scroll bars, a local server whose root page contains the Calraren heading, and
 * two notification channels. Every test goes through launch(), which registers a WebView package
 * before building the activity. The last test launches twice and expects a channel setting changed
 * in between to survive.
 */
package com.calraren.app;

import static android.app.NotificationManager.*;
import static org.junit.Assert.*;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Each call builds a new activity through create, start and resume after setting the current
	 * WebView package to one with version name 120.0.
	 */
	private static MainActivity launch() {
		PackageInfo webView = new PackageInfo();
		webView.versionName = "120.0";
		ShadowWebView.setCurrentWebViewPackage(webView);
		return Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void launchStartsBridgeServingPage() {
		MainActivity activity = launch();
		WebView webView = activity.getBridge().getWebView();
		assertEquals("http://localhost", Shadows.shadowOf(webView).getLastLoadedUrl());
		assertFalse(webView.isVerticalScrollBarEnabled() || webView.isHorizontalScrollBarEnabled());
		// The proxy's getUrl returns the root URL and every other method returns an empty HashMap,
		// so the only other calls it can answer are ones returning a Map.
		WebResourceRequest index = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
			(proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("http://localhost/") : new HashMap<>());
		// A horizon of 0 searches the whole response stream, and it yields null only if the
		// heading never appears.
		assertNotNull(new Scanner(activity.getBridge().getLocalServer().shouldInterceptRequest(index).getData()).findWithinHorizon("<h1>Calraren</h1>", 0));
	}

	@Test
	public void launchCreatesChannels() {
		NotificationManager manager = launch().getSystemService(NotificationManager.class);
		assertChannel(manager.getNotificationChannel("calraren-study-alarm-v2"), "Study alarms", IMPORTANCE_HIGH, "Scheduled Calraren study reminders");
		assertChannel(manager.getNotificationChannel("calraren-general-v2"), "Calraren notifications", IMPORTANCE_DEFAULT, "General Calraren reminders and updates");
	}

	/**
	 * Besides the per-channel values, both channels must use the default notification ringtone,
	 * notification audio usage and vibration.
	 */
	private static void assertChannel(NotificationChannel channel, String name, int importance, String description) {
		assertEquals(name, channel.getName());
		assertEquals(importance, channel.getImportance());
		assertEquals(description, channel.getDescription());
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.getSound());
		assertEquals(AudioAttributes.USAGE_NOTIFICATION, channel.getAudioAttributes().getUsage());
		assertTrue(channel.shouldVibrate());
	}

	@Test
	public void secondLaunchKeepsUserChanges() {
		NotificationManager manager = launch().getSystemService(NotificationManager.class);
		// The second launch runs channel setup again, and the assertion requires the lowered
		// importance to remain LOW afterwards.
		manager.getNotificationChannel("calraren-study-alarm-v2").setImportance(IMPORTANCE_LOW);
		launch();
		assertEquals(IMPORTANCE_LOW, manager.getNotificationChannel("calraren-study-alarm-v2").getImportance());
	}
}
