/*
 * Stand-in for the Coolpad account SDK's error description.
 */
package com.coolcloud.uac.android.api;

public class ErrInfo {
}
