/*
 * Gives this device one stable UUID: made once from ANDROID_ID (or at random when there is none)
 * and kept in Prefs, so it survives restarts.
 */
package net.ralnetor.unity3d;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.ralnetor.utils.Prefs;

public class DeviceUuidFactory {
	static final String PREFS_DEVICE_ID = "device_uuid";
	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		Prefs prefs = Prefs.getPrefs(context);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			uuid = UUID.fromString(id);
		} else {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			uuid = androidId != null
					? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
					: UUID.randomUUID();
			prefs.setString(PREFS_DEVICE_ID, uuid.toString());
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
