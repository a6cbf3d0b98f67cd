/*
 * Builds and shows ShareSDK one-key share dialogs for a school and for a course, and signs the QQ
 * platform out. Each share method configures a fresh OnekeyShare and calls show last, so every
 * setter has to run before show. In both, the id is appended unencoded to the same detail-page
 * query.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class SharedUtils {

    /**
     * The title is the school name plus a fixed suffix. The title link, target link and site link
     * are all the same detail page built from id, and a fixed image URL is attached. A null id or
     * name is concatenated as the text "null".
     */
    public static void showClassShare(Context context,String id,String schoolNmae) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(schoolNmae+"----\u935a\u5d85\u7b00\u93c8\u70d8\u702f\u951b\u5c7d\u5df1\u9411\u581f\u5e39\u947d\u6136\u7d12");
        oks.setTitleUrl("http://203.0.113.10:8080/weishi/action/organization/detailHTML5?id="+id);
        oks.setText("\u9361\ue7d2\u7d1d\u93b4\u621d\u6e6a@\u9470\u51a9\u5aba\u5bf0\ue1bc\u7c35\u93b5\u60e7\u57cc\u6d5c\u55d5\u7af4\u6d93\ue046\u4f06\u752f\u9550\u7b09\u95bf\u6b11\u6b91\u741b\u30e4\u7bc4\u93c8\u70d8\u702f\u951b\u5c7d\u63e9\u93c9\u30e7\u6e45\u942a\u5b2a\u60c2~@\u9470\u51a9\u5aba\u5bf0\ue1bc\u7c35  \u6d93\u5b2d\u6d47\u7039\u3221\u57db\u7ed4\ue224\u7d30(\u6d93\u5b2d\u6d47\u7039\u6a3b\u67df\u95be\u70ac\u5e34\u9366\u677f\u6f43\u951b\u6b78eidian.kocla.com)");
        oks.setImageUrl("http://203.0.113.10:8080/weishi/action//resources/upload/images/2.png");
        oks.setUrl("http://203.0.113.10:8080/weishi/action/organization/detailHTML5?id="+id);
        oks.setSiteUrl("http://203.0.113.10:8080/weishi/action/organization/detailHTML5?id="+id);
        oks.show(context);

    }

    /**
     * Unlike showClassShare, only the title, text and target link are set, with no image, title
     * link or site link. The link uses the same organization detail path, with the course id in
     * place of a school id.
     */
    public static void showCourseShare(Context context, String id, String courseTitle) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle( courseTitle + "----\u95b8\u6c2c\u79f4\u7ed7\ufffd\u95ba\u5822\u5124\u940e\ue21e\u654d\u705e\u85c9\u7e41\u95bb\u621d\u724a\u752f\u5f52\u61e1\u951f\ufffd!");
        oks.setText("\u95b8\u2606\u7149\u7ef1\u6fcb\u5e4b\u93b4\u6fc7\u8eac@\u95bc\u677f\u556f\u6fef\u54c4\ue1e5\u9854\u80a9\u6697\u95b9\u57ab\u5133\u9369\u5c7e\u798d\u9361\u66e0\ue071\u5a11\u64c3\u4e9e\u6d7c\u55d9\u656e\u95c0\u612e\u745d\u95c1\u630e\u7467\u5a08\u6220\u60b0\u9289\u3087\u760e\u95ba\u5822\u5124\u940e\ue21e\u654d\u705e\u82a5\u5f65\u95ba\u5908\u5133\u5a40\u5474\u60c7\u7023\ue045\u510c~@\u95bc\u677f\u556f\u6fef\u54c4\ue1e5\u9854\u80a9\u6697  \u5a11\u64b3\ue0c8\u5a34\u56e9\ufffd\u5e7f\u57ba\u9369\u6d9a\u7ca9\u9856\u3087\u7a97(\u5a11\u64b3\ue0c8\u5a34\u56e9\ufffd\u89c4\u0251\u93cc\u71bc\u67e7\u9410\ue100\u590d\u95b8\ufe3d\u6f98\u5a3c\u51ae\u654d\u59dd\u7ad0idian.kocla.com)");
        oks.setUrl("http://203.0.113.10:8080/weishi/action/organization/detailHTML5?id="+id);
        oks.show(context); 
	}

	/**
	 * Drops the stored QQ authorization and has ShareSDK clear cookies when authorizing, so the
	 * next QQ login does not reuse the old web session.
	 */
	public static void outPlatform(Context context){
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		qq.removeAccount(true);

		ShareSDK.removeCookieOnAuthorize(true);

	}

}
