/*
 * Holds a custom permission name as a string constant.
 */
package cn.dorbetec.zzlcd;

public final class Manifest {
	public static final class permission {
		public static final String zzlcd = "getui.permission.GetuiService.cn.dorbetec.zzlcd";
	}
}
