package net.ralnetor.utils;

import android.content.Context;

public class R {

	private static R instance = null;

	public String packageName;
	private Class<?> rString;
	private Class<?> rMenu;
	private Class<?> rDimen;
	private Class<?> rDrawable;
	private Class<?> rLayout;
	private Class<?> rId;
	private Class<?> rAnim;
	private Class<?> rRaw;

	public static R get(Context activity) {
		if (instance == null) {

			instance = new R();

			instance.packageName = activity.getPackageName();

			if (!instance.initClass()) {
				instance.packageName = "net.ralnetor.goddess";
				instance.initClass();
			}
		}

		return instance;
	}

	boolean initClass() {
		try {
			rString = Class.forName(packageName + ".R$string");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			rAnim = Class.forName(packageName + ".R$anim");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			rMenu = Class.forName(packageName + ".R$menu");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			rDimen = Class.forName(packageName + ".R$dimen");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			rDrawable = Class.forName(packageName + ".R$drawable");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			rLayout = Class.forName(packageName + ".R$layout");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			rId = Class.forName(packageName + ".R$id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			rRaw = Class.forName(packageName + ".R$raw");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return true;
	}

	public int raw(String ResName) {
		if (rRaw != null) {
			try {
				return (Integer) rRaw.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}
	
	public int anim(String ResName) {
		if (rAnim != null) {
			try {
				return (Integer) rAnim.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	public int menu(String ResName) {
		if (rMenu != null) {
			try {
				return (Integer) rMenu.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	public int dimen(String ResName) {
		if (rDimen != null) {
			try {
				return (Integer) rDimen.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	public int string(String ResName) {
		if (rString != null) {
			try {
				return (Integer) rString.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	public int drawable(String ResName) {
		if (rDrawable != null) {
			try {
				return (Integer) rDrawable.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}

	public int layout(String ResName) {
		if (rLayout != null) {
			try {
				return (Integer) rLayout.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}

	public int id(String ResName) {
		if (rId != null) {
			try {
				return (Integer) rId.getDeclaredField(ResName).get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}

}
