// Stand-in for ShareSDK (a share and sign-in service): the QQ platform and its name.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";
}
