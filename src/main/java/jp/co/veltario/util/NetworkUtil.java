/*
 * Helpers that classify a URL: whether its path ends in .pdf, ignoring case, and whether a host
 * matches one of the shop hosts in ConstantsURL.
 */
package jp.co.veltario.util;

import android.net.Uri;

import java.util.Locale;

import jp.co.veltario.data.ConstantsURL;

/**
 * 通信先を判別するユーティリティクラス。
 */
public class NetworkUtil {

    /**
     * URLのパスがPDFファイルかどうか
     */
    public static boolean isPDFFile(String url) {
        String path = Uri.parse(url).getPath();
        // Query and fragment are not part of the path, so "/guide/Manual.PDF?x=1" counts as PDF
        // while "/a?f=b.pdf" does not.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".pdf");
    }

    /**
     * ショップのドメインかどうか
     */
    public static boolean isInternalDomain(String host) {
        if (host == null) {
            return false;
        }
        for (String url : new String[]{ConstantsURL.HOME_HOST, ConstantsURL.HTTPS_HOST, ConstantsURL.HTTP_HOST}) {
            if (host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return true;
            }
        }
        return false;
    }
}
