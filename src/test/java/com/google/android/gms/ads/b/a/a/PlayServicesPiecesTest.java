/*
 * Exercises binder plumbing and two small Play services pieces under Robolectric. The first test
 * sends each call of the ad interface through a Binder's transact, so the codes that c writes must
 * match those the receiving side reads, and RecordingAd logs which calls arrive. The other two
 * check a configured API entry's client builder, and that a holder returns the delegate its
 * callback was handed.
 */
package com.google.android.gms.ads.b.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.h;
import com.google.android.gms.internal.ia;
import com.google.android.gms.internal.km;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's own Play services pieces. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesPiecesTest {

	/** A remote ad that records the calls that reach it. */
	static class RecordingAd extends b {
		/**
		 * Calls are logged by name and answer fixed strings, so both the order and the return
		 * values that crossed the binder can be checked.
		 */
		final List<String> calls = new ArrayList<>();
		com.google.android.gms.b.a received;

		@Override
		public String a() {
			calls.add("a");
			return "first";
		}

		@Override
		public String b() {
			calls.add("b");
			return "second";
		}

		@Override
		public void a(com.google.android.gms.b.a value) {
			// The value is kept, not logged, so the test can compare the binder it carries.
			received = value;
		}

		@Override
		public void c() {
			calls.add("c");
		}

		@Override
		public void d() {
			calls.add("d");
		}
	}

	@Test
	public void binderGivesLocalInterfaceOrAProxyThatReachesOnTransact() throws RemoteException {
		RecordingAd ad = new RecordingAd();
		assertSame(ad, b.a(ad));

		// A binder from another process: only transact reaches the object.
		Binder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return ad.onTransact(code, data, reply, flags);
			}
		};
		a proxy = b.a(remote);
		assertTrue(proxy instanceof c);
		assertEquals("first", proxy.a());
		assertEquals("second", proxy.b());
		proxy.c();
		proxy.d();
		assertEquals(Arrays.asList("a", "b", "c", "d"), ad.calls);
		Binder wrapped = new Binder();
		// b.a wraps this plain Binder, which has no local interface, and it must arrive at the ad
		// as the same binder object.
		proxy.a(com.google.android.gms.b.b.a(wrapped));
		assertSame(wrapped, ad.received.asBinder());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void appStateEntryBuildsItsClientWithTheSettingsScopes() {
		com.google.android.gms.common.api.a<?> entry = com.google.android.gms.a.a.c;
		assertSame(com.google.android.gms.a.a.b, entry.c[0]);
		h<km, Object> builder = (h<km, Object>) entry.a;
		assertEquals(Integer.MAX_VALUE, builder.a());
		km client = builder.a(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
				new ia("player", Arrays.asList("scope1", "scope2")), null, null, null);
		assertEquals("player", client.a);
		assertArrayEquals(new String[] { "scope1", "scope2" }, client.b);
	}

	@Test
	public void delegateHolderGivesTheDelegateItWasHanded() throws Exception {
		com.google.android.gms.b.e<com.google.android.gms.b.d> holder = new com.google.android.gms.b.e<com.google.android.gms.b.d>() {
		};
		com.google.android.gms.b.d delegate = new com.google.android.gms.b.d() {
		};
		// Field d cannot be named here, so reflection reads it; its callback is then handed the
		// delegate.
		Field callback = com.google.android.gms.b.e.class.getDeclaredField("d");
		callback.setAccessible(true);
		((com.google.android.gms.b.i<com.google.android.gms.b.d>) callback.get(holder)).a(delegate);
		assertSame(delegate, holder.a());
	}
}
