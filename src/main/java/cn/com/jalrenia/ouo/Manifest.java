/*
 * Declares one custom permission name as a string constant under this app's package.
 */
package cn.com.jalrenia.ouo;

public final class Manifest {
  public static final class permission {
    public final static String TT_PANGOLIN =
        "cn.com.jalrenia.ouo.openadsdk.permission.TT_PANGOLIN";
  }
}
