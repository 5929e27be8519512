/*
 * Empty subclass that gives the Unity bridge package its own PayInfo type.
 */
package net.ralnetor.unity3d;

public class PayInfo extends net.ralnetor.pay.PayInfo {
    
	public PayInfo()
	{
		super();
	}
}
