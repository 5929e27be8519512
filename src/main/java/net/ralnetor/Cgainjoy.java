/*
 * Loads the cgainjoy native library when the class initialises and exposes its native signature
 * check.
 */
package net.ralnetor;

import android.content.Context;

public class Cgainjoy {
	 static {
	        try {
	            System.loadLibrary("cgainjoy");
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
	 }

	 public native static boolean validateSignData(Context context);

}
