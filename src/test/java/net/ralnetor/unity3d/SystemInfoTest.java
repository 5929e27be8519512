/*
 * Device and package facts for Unity.
 */
package net.ralnetor.unity3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;

import java.io.InputStream;

import net.ralnetor.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * SystemInfo is read against the test manifest, with the shadow package manager, environment and
 * StatFs altered in place where a case needs it.
 */
public class SystemInfoTest extends AppTest {

	@Test
	public void packageFactsFromTheManifest() {
		// These values come from the test build's manifest and Robolectric's SDK level 35.
		assertEquals("net.ralnetor.goddess.baidu", SystemInfo.getPackageName());
		assertEquals("1.0", SystemInfo.getVersionName());
		assertEquals(1, SystemInfo.getVersionCode());
		assertEquals(35, SystemInfo.getAndroidSDKVersion());
		// A missing meta key gives "" rather than null.
		assertEquals("", SystemInfo.getManifestMeta("channel"));
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// The metadata is replaced with a Bundle holding the int 12. getManifestMeta must return
		// "12", so non-string values come back as text.
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt("channel", 12);
		assertEquals("12", SystemInfo.getManifestMeta("channel"));
	}

	@Test
	public void assetOffsetAndLengthOfTheSplash() throws Exception {
		// The length must equal the byte count read through AssetManager, and the offset must be
		// positive. A missing asset gives {0, 0} instead of throwing.
		long[] offsetAndLength = SystemInfo.getAssetOffsetAndLength("loading.png");
		InputStream in = activity.getAssets().open("loading.png");
		int size = 0;
		while (in.read() != -1) size++;
		in.close();
		assertEquals(size, offsetAndLength[1]);
		assertTrue(offsetAndLength[0] > 0);
		assertArrayEquals(new long[] { 0, 0 }, SystemInfo.getAssetOffsetAndLength("missing.png"));
	}

	@Test
	public void signatureDigestsAreUnpaddedHexPairs() {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// A single three-byte signature is used. MD5 is written as lowercase hex pairs joined by
		// ':', and SHA-1's 20 bytes give 20 pairs.
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// MD5 of 01 02 03 is 5289df737df57326fcdd22597afb1fac
		assertEquals("52:89:df:73:7d:f5:73:26:fc:dd:22:59:7a:fb:1f:ac", SystemInfo.getMD5Signatures());
		assertEquals(20, SystemInfo.getSHA1Signatures().split(":").length);
	}

	@Test
	public void uuidIsStable() {
		// 36 characters is the standard text form of a UUID. Clearing the cached SystemInfo.uuid
		// and asking again returns the same value, so it is kept somewhere beyond that field.
		String uuid = SystemInfo.getUUID();
		assertEquals(36, uuid.length());
		SystemInfo.uuid = null;
		assertEquals(uuid, SystemInfo.getUUID());
	}

	@Test
	public void storagePathAndFreeMegabytes() {
		// With storage removed, there is no path and 0 free megabytes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(null, SystemInfo.getSDCardPath());
		assertEquals(0, SystemInfo.getSDFreeSize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = SystemInfo.getSDCardPath();
		assertNotNull(path);
		// The expected value assumes ShadowStatFs's 4096-byte blocks: 300000 × 4096 = 1228800000
		// bytes, / 1024 = 1200000, / 1024 = 1171 after long division drops the .875.
		ShadowStatFs.registerStats(path, 1000, 300000, 300000);
		assertEquals(300000L * 4096 / 1024 / 1024, SystemInfo.getSDFreeSize());
	}

	@Test
	public void wgIsAnyOfTheTwoPackages() {
		// Nothing is installed at first. Installing just the package named SystemInfo.WG2 is
		// enough to make isUseWG true.
		assertFalse(SystemInfo.isUseWG());
		PackageInfo wg = new PackageInfo();
		wg.packageName = SystemInfo.WG2;
		shadowOf(activity.getPackageManager()).installPackage(wg);
		assertTrue(SystemInfo.isUseWG());
	}
}
