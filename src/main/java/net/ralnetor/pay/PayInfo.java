/*
 * One order as the game hands it to a pay channel. price is in cents; extraParams holds
 * channel-specific values (sign_url, notify_url, access_token, ...).
 */
package net.ralnetor.pay;

import java.util.HashMap;
import java.util.Map;

public class PayInfo {
	private String orderId;
	private String name;
	private String desc;
	/**
	 * An int of cents tops out at 2147483647, that is 21474836.47 in currency units; 199 stands
	 * for 1.99.
	 */
	private int price;
	private String cpoint;
	private String platformId;
	private String pack;
	private int keyFlag;
	/**
	 * Created with the object and given no setter, so it is never replaced; channels add to it
	 * through getExtraParams.
	 */
	private Map<String, Object> extraParams = new HashMap<String, Object>();

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public String getCpoint() { return cpoint; }
	public void setCpoint(String cpoint) { this.cpoint = cpoint; }
	public String getPlatformId() { return platformId; }
	public void setPlatformId(String platformId) { this.platformId = platformId; }
	public String getPack() { return pack; }
	public void setPack(String pack) { this.pack = pack; }
	public int getKeyFlag() { return keyFlag; }
	public void setKeyFlag(int keyFlag) { this.keyFlag = keyFlag; }
	/**
	 * Hands out the live map itself, so entries a caller puts show up in later reads and in
	 * toDebugString.
	 */
	public Map<String, Object> getExtraParams() { return extraParams; }

	public String toDebugString() {
		// Lists every field and the map's entries, whose order follows HashMap iteration and is
		// not fixed; a null field prints as null.
		return "PayInfo{orderId=" + orderId + ", name=" + name + ", desc=" + desc + ", price=" + price
				+ ", cpoint=" + cpoint + ", platformId=" + platformId + ", pack=" + pack
				+ ", keyFlag=" + keyFlag + ", extraParams=" + extraParams + "}";
	}
}
