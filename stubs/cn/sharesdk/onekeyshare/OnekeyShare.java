/*
 * Stand-in for ShareSDK's one-key share: it holds the share's fields, and show writes its title,
 * text and url to the log under "OnekeyShare" instead of opening share targets.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
	private int notificationIcon;
	private String notificationTitle, address, title, titleUrl, text, imagePath, imageUrl, url,
			filePath, comment, site, siteUrl, venueName, venueDescription;
	private float latitude, longitude;
	private boolean silent;

	public void setNotification(int icon, String title) { notificationIcon = icon; notificationTitle = title; }
	public void setAddress(String address) { this.address = address; }
	public void setTitle(String title) { this.title = title; }
	public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
	public void setText(String text) { this.text = text; }
	public String getText() { return text; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setUrl(String url) { this.url = url; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public void setComment(String comment) { this.comment = comment; }
	public void setSite(String site) { this.site = site; }
	public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
	public void setVenueName(String venueName) { this.venueName = venueName; }
	public void setVenueDescription(String venueDescription) { this.venueDescription = venueDescription; }
	public void setLatitude(float latitude) { this.latitude = latitude; }
	public void setLongitude(float longitude) { this.longitude = longitude; }
	public void setSilent(boolean silent) { this.silent = silent; }

	/**
	 * The notification, image, file, site, venue, location and silent values are stored but never
	 * read here. ShareSDK's own show uses them to build the share it opens.
	 */
	public void show(Context context) {
		Log.i("OnekeyShare", "share title=" + title + " text=" + text + " url=" + url);
	}
}
