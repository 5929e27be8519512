/*
 * Reports device and package facts: a UUID, the external storage root and its free space, version
 * code and name, signing-certificate digests, SDK level, whether either listed package is
 * installed, asset offsets and manifest metadata. The UUID factory and the storage path are cached
 * in static fields. getSDCardPath reads Unity3dInterface.mContext, while the other methods read
 * UnityPlayer.currentActivity, so both must be set.
 */
package net.ralnetor.unity3d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.ManifestMetaData;

public class SystemInfo {
	static final String TAG = "SystemInfo";
	/**
	 * Built on the first getUUID call and reused afterwards.
	 */
	static DeviceUuidFactory uuid = null;

	/**
	 * 获取UUID
	 * 
	 * @return
	 */
	public static String getUUID() {
		if (uuid == null)
			uuid = new DeviceUuidFactory(UnityPlayer.currentActivity);
		return uuid.getDeviceUuid().toString();
	}

	/**
	 * Once set, this cache is returned by later calls for as long as primary storage stays
	 * mounted.
	 */
	private static String sdcardPath = null;

	/**
	 * 获取sdcard目录
	 * 
	 * @return
	 */
	public static String getSDCardPath() {
		// This check comes before the cache, so an unmounted card gives null even when a path was
		// cached earlier.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			LogUtils.w(TAG, "sdcard not found!");
			return null;
		}
		if (sdcardPath != null) {
			return sdcardPath;
		}
		StorageManager storageManager = (StorageManager) Unity3dInterface.mContext
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			// StorageManager's volume methods are reached by reflection. If a lookup fails, the
			// loop ends in the catch and any volume chosen so far is kept.
			String[] volumePaths = (String[]) storageManager.getClass().
					getMethod("getVolumePaths").invoke(
							storageManager);
			long maxSize = 0;
			for (int i = 0; i < volumePaths.length; i++) {
				String path = volumePaths[i];
				String state = (String) storageManager.getClass().
						getMethod("getVolumeState", String.class)
						.invoke(storageManager, path);
				// 如果获得的sdcard中的状态为已加载
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					long size = getSize(path);

					// Keeps the mounted volume with the most free megabytes. For example, volumes
					// with 500 and 12000 MB free pick the 12000 one. The strict comparison keeps
					// the first of equal volumes, and a volume with 0 MB free is never picked.
					if (size > maxSize) {
						maxSize = size;
						sdcardPath = path;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (sdcardPath != null) {
			try {
				
				// Checks writability by creating a directory named after the package name plus
				// "2". If it cannot be written, the choice is discarded.
				File file = new File(sdcardPath + "/" + getPackageName() + "2");
				LogUtils.d(TAG, "Start create dir " + file.getAbsolutePath());
				file.mkdirs();
				if (file.canWrite()) {
					LogUtils.d(TAG, "can write " + file.getAbsolutePath());
				} else {
					LogUtils.d(TAG, "not write " + file.getAbsolutePath());
					sdcardPath = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				sdcardPath = null;
				LogUtils.e(TAG, e.getMessage());
			}
		}

		// This fallback means that once storage is mounted the method never returns null.
		if (sdcardPath == null) {
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
		}
		LogUtils.d(TAG, "sdcard root:" + sdcardPath);

		return sdcardPath;
	}
	
	public static long getSize(String filePath) {
		StatFs statfs = new StatFs(filePath);
		long blockSize = statfs.getBlockSize();
		long availableBlocks = statfs.getAvailableBlocks();
		// Gives free space in whole megabytes, rounded down. For example, 4096-byte blocks times
		// 300000 free blocks is 1228800000 bytes, which divides down to 1171.
		return (blockSize * availableBlocks) / 1024 / 1024;
	}

	/**
	 * 获取sdcard的剩余空间
	 * 
	 * @return
	 */
	public static long getSDFreeSize() {
		String path = getSDCardPath();
		// Gives 0 when external storage is not mounted.
		if (path == null)
			return 0;
		return getSize(path);
	}

	/**
	 * 获得当前包名
	 * 
	 * @return
	 */
	public static String getPackageName() {
		return UnityPlayer.currentActivity.getPackageName();
	}

	/**
	 * 获得当前版本号
	 * 
	 * @return
	 */
	public static int getVersionCode() {
		// Stays 0 if the package lookup throws.
		int verCode = 0;
		Context context = UnityPlayer.currentActivity;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			verCode = info.versionCode;
		} catch (Exception e) {
		}
		return verCode;
	}

	/**
	 * 获得当前版本号字符串
	 * 
	 * @return
	 */
	public static String getVersionName() {
		// Stays null if the package lookup throws.
		String verName = null;
		Context context = UnityPlayer.currentActivity;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			verName = info.versionName;
		} catch (Exception e) {
		}
		return verName;
	}

	/**
	 * 获取签名
	 * 
	 * @param algorithmName
	 * @return
	 */
	static public String getSignatures(String algorithmName) {
		String result = null;
		try {
			Context mContext = UnityPlayer.currentActivity;
			// 得到包管理器
			PackageManager manager = mContext.getPackageManager();
			// 得到应用程序包信息，带签名信息
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);

			// 得到应用程序包信息中的签名信息
			Signature signature = info.signatures[0];
			// 得到签名的字节码
			byte[] signatureBytes = signature.toByteArray();

			// Only the first signing certificate is digested. An unknown algorithm name ends in
			// the catch and returns null.
			MessageDigest algorithm = MessageDigest.getInstance(algorithmName);
			algorithm.reset();
			algorithm.update(signatureBytes);
			byte[] messageDigest = algorithm.digest();
			result = toHexString(messageDigest, ":");

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * 获取SHA1签名
	 * 
	 * @return
	 */
	public static String getSHA1Signatures() {
		return getSignatures("SHA1");
	}

	/**
	 * 获取MD5签名
	 * 
	 * @return
	 */
	public static String getMD5Signatures() {
		return getSignatures("MD5");
	}

	/**
	 * 转成Hex字符串
	 * 
	 * @param bytes
	 * @param separator
	 * @return
	 */
	private static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexstr = new StringBuilder();
		// Bytes are written in hex without zero padding, so {0x0A, 0xFF} becomes "a:ff". The array
		// must be non-empty because the last byte is appended outside the loop.
		for (int i = 0; i < bytes.length - 1; i++) {
			hexstr.append(Integer.toHexString(0xFF & bytes[i])).append(separator);
		}
		hexstr.append(Integer.toHexString(0xFF & bytes[bytes.length - 1]));
		return hexstr.toString();
	}

	/**
	 * 获取Android SDK版本
	 * 
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Tries the older SDK string first and uses SDK_INT if parsing fails. If both fail,
			// the result is 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			try {
				version = android.os.Build.VERSION.SDK_INT;
			} catch (Exception e1) {
				LogUtils.e(TAG, e1.getMessage());

			}
		}
		return version;
	}

	public static final String WG="cn.maocai.gameki11er";
	public static final String WG2="cn.mc.sq"; 
	/**
	 * 判断是否使用了WG
	 * @return
	 */
	public static boolean isUseWG() {
		// Returns true at the first installed package equal to WG or WG2, and false after scanning
		// all packages.
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		List<PackageInfo> packageInfo = packageManager
				.getInstalledPackages(0);
		
		for (final PackageInfo packageItem : packageInfo){
			if (packageItem.packageName.equals(WG) || packageItem.packageName.equals(WG2)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取Asset文件的Offset和Length
	 * @param fileName
	 * @return
	 */
	public static long[] getAssetOffsetAndLength(String fileName){
		// Returns {0, 0} when the asset cannot be opened as a file descriptor.
		long[] offsetAndLength = new long[2];
		try {
			LogUtils.e(TAG, fileName);
			AssetFileDescriptor afd = UnityPlayer.currentActivity.getAssets().openFd(fileName);
			LogUtils.e(TAG, "=------------"+afd);
			offsetAndLength[0] = afd.getStartOffset();
			offsetAndLength[1] = afd.getLength();
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.getMessage());

		}
		return offsetAndLength;
	}
	
	/**
	 * 读取ManifestMetaData
	 * @param key
	 * @return
	 */
	public static String getManifestMeta(String key){
		Object obj=ManifestMetaData.get(UnityPlayer.currentActivity,key);
		if(obj==null){
			LogUtils.e(TAG, "ManifestMetaData("+key+") not found!");
		}
		// Gives an empty string for a missing key, otherwise the value's toString.
		return obj!=null?obj.toString():"";
	}
 
}
